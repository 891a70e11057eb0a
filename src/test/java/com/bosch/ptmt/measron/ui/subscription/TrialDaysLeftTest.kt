package com.bosch.ptmt.measron.ui.subscription

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.SavedStateHandle
import com.android.billingclient.api.TestPlayStore
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.Subscription
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserConfigurationResponse
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserSubscriptionData
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.data.repository.user.UserRepository
import com.bosch.ptmt.measron.iap.InAppConstantUtils
import com.bosch.ptmt.measron.iap.PurchaseLicences
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.home.HomeUiItem
import com.bosch.ptmt.measron.ui.home.HomeViewModel
import java.time.LocalDate
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The trial information on the home screen of a signed-in pro user: the days left show from 30 down
 * to 15, and a trial that ended while the app was not opened is over, however late it is noticed.
 */
@RunWith(RobolectricTestRunner::class)
class TrialDaysLeftTest {

    private val component = Measr.get().component
    private val licences = component.get(EncryptedSharedPreference::class.java)

    @After
    fun tearDown() = TestPlayStore.reset()

    /** Home resumed for a pro cloud user whose trial started [startedDaysAgo] and whose plan ends in [endsInDays]. */
    private fun home(startedDaysAgo: Long, endsInDays: Long): HomeUiItem {
        component.get(AppSharedPreference::class.java).token = "token"
        PurchaseLicences.record(TestPlayStore.ownSubscription(InAppConstantUtils.skuProCloud, Measr.get().packageName), licences)
        licences.setTrialPeriodForProCloud(ZonedDateTime.now().minusDays(startedDaysAgo).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME))
        component.get(UserRepository::class.java).saveLocalUserConfiguration(UserConfigurationResponse(
            userSubscriptionData = UserSubscriptionData(Subscription(expirationDate = LocalDate.now().plusDays(endsInDays).toString()))))
        val viewModel = component.construct(HomeViewModel::class.java, SavedStateHandle()) as HomeViewModel
        viewModel.onCreate(object : LifecycleOwner { override val lifecycle = LifecycleRegistry(this) })
        viewModel.onResume()
        shadowOf(Looper.getMainLooper()).idle()
        return (viewModel.modelLiveData.value as ResultUiModel).result as HomeUiItem
    }

    @Test
    fun daysLeftShowFrom15AndAnEndedTrialIsOver() {
        val fifteen = home(startedDaysAgo = 15, endsInDays = 15)
        assertEquals(true, fifteen.shouldShowExpiryDialog)
        assertEquals(15, fifteen.expiryDialogData.expiresInDates)
        assertFalse(home(startedDaysAgo = 16, endsInDays = 14).shouldShowExpiryDialog)

        // The trial ended five days ago (the app was not opened on its last day); the plan bought
        // since runs 20 more days: no trial information, and the trial is over.
        assertFalse(home(startedDaysAgo = 35, endsInDays = 20).shouldShowExpiryDialog)
        assertEquals("", licences.isTrialPeriodForProCloud)
    }
}
