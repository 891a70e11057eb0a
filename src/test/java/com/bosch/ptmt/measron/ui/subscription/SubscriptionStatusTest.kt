package com.bosch.ptmt.measron.ui.subscription

import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.Subscription
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.utils.getAppPaymentMethodRes
import com.bosch.ptmt.measron.utils.getAppPeriodRes
import com.bosch.ptmt.measron.utils.getAppStatusRes
import com.bosch.ptmt.measron.utils.getCloudPaymentMethodRes
import com.bosch.ptmt.measron.utils.getCloudStatusRes
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * What the subscription details show: a free user has no plan, period or payment; a cloud plan
 * bought in another store is told apart from one bought here.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionStatusTest {

    private val prefs = EncryptedSharedPreference(RuntimeEnvironment.getApplication())

    @Test
    fun freeUserHasNoPlanPeriodOrPayment() {
        assertEquals(R.string.free, prefs.getAppStatusRes())
        assertEquals(R.string.empty_value, prefs.getAppPeriodRes())
        assertEquals(R.string.empty_value, prefs.getAppPaymentMethodRes())
        assertEquals(R.string.free, SubscriptionType.from(null).getCloudStatusRes())
        assertEquals(R.string.empty_value, (null as Subscription?).getCloudPaymentMethodRes(prefs))
    }

    @Test
    fun cloudPlanFromAnotherStoreIsToldApart() {
        val here = Subscription(type = "PRO_CLOUD_ANNUAL", billingId = "PLAYSTORE_true")
        val elsewhere = Subscription(type = "PRO_CLOUD_ANNUAL", billingId = "APPSTORE_true")
        assertEquals(R.string.pro, SubscriptionType.from(here.type).getCloudStatusRes())
        assertEquals(R.string.play_store, here.getCloudPaymentMethodRes(prefs))
        assertEquals(R.string.app_store, elsewhere.getCloudPaymentMethodRes(prefs))
    }
}
