package com.bosch.ptmt.measron.ui.subscriptionfonfirmation

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.TestPlayStore
import com.bosch.ptmt.measron.AppStartTest
import com.bosch.ptmt.measron.ui.base.ToSubscriptionConfirmationScreen
import com.bosch.ptmt.measron.ui.iap.overview.SubscriptionPeriod
import com.bosch.ptmt.measron.ui.iap.overview.SubscriptionType
import com.bosch.ptmt.measron.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The confirmation of a chosen plan: it shows the plan, subscribing needs the agreement, and subscribing through the store stand-in leaves the user unpaid. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionConfirmationActivityTest {

    @After
    fun tearDown() = TestPlayStore.reset()

    @Test
    fun theChosenPlanIsShownAndSubscribingEndsUnpaid() {
        val activity = open()
        val texts = mutableListOf<String>()
        AppStartTest.collectTexts(activity.window.decorView, texts)
        assertTrue(texts.toString(), texts.any { it.startsWith("\$3.99/") })
        // Laid out from the top: the plan, then its price, the subscribe button below; no loading cover.
        with(activity.binding) {
            assertTrue(boschLabelHeadline.bottom <= boschLabelSubscriptionPriceLabel.top)
            assertTrue(scrollview.bottom <= bottomButtonContainer.top && btnSubscribe.width > 0)
            assertEquals(View.GONE, viewLoadingBlock.visibility)
            assertEquals(View.GONE, prLoading.visibility)
        }

        // The agreement is given by default; without it the plan can't be subscribed.
        activity.binding.agreementCheckMark.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.binding.btnSubscribe.isEnabled)
        activity.binding.agreementCheckMark.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.binding.btnSubscribe.isEnabled)

        activity.binding.btnSubscribe.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.viewModel.featureManager.exportProFeature.isEnabled)
        assertFalse(activity.binding.uiItem!!.shouldShowProgressBar)
    }

    @Test
    fun payingAtCheckoutMakesTheUserProAtOnce() {
        val activity = payForProExportAtCheckout()
        assertTrue(activity.viewModel.featureManager.exportProFeature.isEnabled)
    }

    companion object {
        /** The confirmation of the monthly pro export plan, opened as the plan overview opens it. */
        fun open(): SubscriptionConfirmationActivity {
            val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            ToSubscriptionConfirmationScreen(SubscriptionType.PRO_EXPORT, SubscriptionPeriod.PRO_EXPORT_MONTHLY,
                "\$3.99", "", "USD", "token").goTo(from)
            val activity = Robolectric.buildActivity(SubscriptionConfirmationActivity::class.java,
                shadowOf(from).nextStartedActivity).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            return activity
        }

        /** The user subscribes to pro export on the confirmation screen and pays in the store's sheet. */
        fun payForProExportAtCheckout(): SubscriptionConfirmationActivity {
            TestPlayStore.payAtCheckout()
            val activity = open()
            activity.binding.btnSubscribe.performClick()
            waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
            return activity
        }
    }
}
