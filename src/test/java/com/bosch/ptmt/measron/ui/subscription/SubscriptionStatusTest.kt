/*
 * Checks the extension functions that pick string resources for subscription labels and the
 * payment method. The preferences field is created fresh on the Robolectric application for each
 * test instance, so the free-user test reads preferences with nothing set. The payment method is
 * chosen by comparing a subscription's billingId with the billingId stored in those preferences: a
 * match gives the Play store label, anything else gives the App store label.
 */
package com.bosch.ptmt.measron.ui.subscription

import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.Subscription
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.utils.getAppStatusRes
import com.bosch.ptmt.measron.utils.getCloudPaymentMethodRes
import com.bosch.ptmt.measron.utils.getCloudStatusRes
import com.bosch.ptmt.measron.utils.isProStatusInApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * What the subscription details show: a free user the basic plan; a cloud plan bought in another
 * store is told apart from one bought here.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionStatusTest {

    private val prefs = EncryptedSharedPreference(RuntimeEnvironment.getApplication())

    @Test
    fun freeUserIsShownTheBasicPlan() {
        assertEquals(R.string.subscription_basicV2, prefs.getAppStatusRes())
        // A null type must also map to the basic label.
        assertEquals(R.string.subscription_basicV2, SubscriptionType.from(null).getCloudStatusRes())
        assertEquals(false, prefs.isProStatusInApp())
    }

    @Test
    fun cloudPlanFromAnotherStoreIsToldApart() {
        // The stored id matches `here` but not `elsewhere`, so the same plan type yields two
        // different payment labels.
        prefs.billingId = "token-of-this-device"
        val here = Subscription(type = "PRO_CLOUD_ANNUAL", billingId = "token-of-this-device")
        val elsewhere = Subscription(type = "PRO_CLOUD_ANNUAL", billingId = "token-of-another-store")
        assertEquals(R.string.subscription_proCloudAndExport, SubscriptionType.from(here.type).getCloudStatusRes())
        assertEquals(R.string.play_store, here.getCloudPaymentMethodRes(prefs))
        assertEquals(R.string.app_store, elsewhere.getCloudPaymentMethodRes(prefs))
    }
}
