/*
 * Checks that AppSharedPreference and EncryptedSharedPreference keep their values for new
 * instances built on the same context. Plain preferences start at their defaults and return
 * written values after a new instance is made. Encrypted preferences derive several licence flags
 * and resources from the one purchase flag. They also store no readable true, and a value put
 * straight into their file reads as not paid.
 */
package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference

import android.content.Context
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.Subscription
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.utils.getAppStatusRes
import com.bosch.ptmt.measron.utils.getCloudPaymentMethodRes
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferencesTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun appPreferenceKeepsValuesForTheNextInstance() {
        val prefs = AppSharedPreference(context)
        // Before anything is written, the sort order defaults to date descending.
        assertEquals(AppSharedPreference.SortingType.DATE_DESCENDING.value, prefs.sort)
        prefs.sort = AppSharedPreference.SortingType.NAME_ASCENDING.value
        prefs.measurementGroupResumptionTimeInMinutes = 45
        prefs.isDoNotShowShareDialogTapped = true

        val again = AppSharedPreference(context)
        assertEquals(AppSharedPreference.SortingType.NAME_ASCENDING.value, again.sort)
        assertEquals(45, again.measurementGroupResumptionTimeInMinutes)
        assertTrue(again.isDoNotShowShareDialogTapped)
    }

    @Test
    fun encryptedPreferenceKeepsLicenceFlagsEncryptedAndUnpaidWhenTampered() {
        val prefs = EncryptedSharedPreference(context)
        assertFalse(prefs.isProAccount)
        // Setting only the pro cloud purchase flag is enough for isProCloud and
        // isSingleLicenseProCloud to read true on a new instance, while isProExport stays false.
        prefs.isProCloudPurchaseSku = true
        prefs.isTrialPeriodForProCloud = "2026-12-01T10:00:00Z"

        val again = EncryptedSharedPreference(context)
        assertTrue(again.isProCloud)
        assertTrue(again.isSingleLicenseProCloud)
        assertFalse(again.isProExport)
        assertEquals("2026-12-01T10:00:00Z", again.isTrialPeriodForProCloud)
        // The app status resource is derived from these flags and here resolves to the pro cloud
        // and export label.
        assertEquals(R.string.subscription_proCloudAndExport, again.getAppStatusRes())
        again.billingId = "GPA.1"
        // A subscription whose billingId differs from the stored one maps to the app store label.
        assertEquals(R.string.app_store, Subscription(type = "PRO_CLOUD", billingId = "other").getCloudPaymentMethodRes(again))

        val file = context.getSharedPreferences("encrypted_shared_preference", Context.MODE_PRIVATE)
        // No stored value contains the text true, so the flags are not kept in plain form.
        assertFalse(file.all.values.any { it.toString().contains("true") })
        // A value written without the app's key does not count as paid.
        file.edit().putString("pro_cloud_purchase_sku", "dHJ1ZQ==").commit()
        // The entry put directly into the file, without the app's key, must read as not paid on a
        // new instance.
        assertFalse(EncryptedSharedPreference(context).isProCloud)
    }
}
