/*
 * Checks that the group settings screen stores the grouping it shows and that a pro user's
 * measurements follow it. With a pro export purchase recorded, the screen opens showing the
 * device-connection grouping text. Choosing "Time intervals", typing 10 and sending the IME action
 * stores the TimeIntervals ordinal and 10 minutes. Three measurements created 0, 5 and 20 minutes
 * from now are then added in order, and the groups they end up in hold 1 and 2 measurements.
 */
package com.bosch.ptmt.measron.ui.measurementGroup.settings

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import com.android.billingclient.api.TestPlayStore
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.data.repository.measurement.MeasurementRepository
import com.bosch.ptmt.measron.data.repository.measurementGroup.MeasurementGroupRepository
import com.bosch.ptmt.measron.feature_manager.FeatureManager
import com.bosch.ptmt.measron.iap.InAppConstantUtils
import com.bosch.ptmt.measron.iap.PurchaseLicences
import com.bosch.ptmt.measron.model.measurement.MTMeasurement
import com.bosch.ptmt.measron.ui.compose.ComposeRoots
import com.github.michaelbull.result.get
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The group settings screen keeps the chosen grouping, and a pro user's measurements then start a
 * new group once the time interval has passed.
 */
@RunWith(RobolectricTestRunner::class)
class MeasurementGroupSettingsTest {

    private val app = Measr.get()
    private val component = app.component

    @After
    fun tearDown() = TestPlayStore.reset()

    @Test
    fun timeIntervalsChosenOnTheScreenSplitAProUsersMeasurements() {
        val licences = component.get(EncryptedSharedPreference::class.java)
        // The purchase and the product flag are both set before updateConditions, so the screen
        // and the grouping see a pro user.
        PurchaseLicences.record(TestPlayStore.ownSubscription(InAppConstantUtils.skuProExport, app.packageName), licences)
        licences.arePlayStoreProductsAvailable = true
        component.get(FeatureManager::class.java).updateConditions()

        ComposeRoots.install()
        Robolectric.buildActivity(MeasurementGroupSettingsActivity::class.java,
            Intent().setClassName(app, MeasurementGroupSettingsActivity::class.java.name)).setup()
        // Idles after setup so the screen's texts exist before they are read.
        ComposeRoots.idle()
        assertTrue(ComposeRoots.texts().toString(), ComposeRoots.texts().contains("Groups based on device connections"))
        assertTrue(ComposeRoots.click("Time intervals"))
        // editable() returns the minutes field, which exists once time intervals are chosen.
        val minutes = ComposeRoots.editable()
        ComposeRoots.typeInto(minutes, "10")
        // Invoking the IME action commits the typed 10; the assertions below depend on it.
        minutes.config[SemanticsActions.OnImeAction].action!!.invoke()
        ComposeRoots.idle()
        val prefs = component.get(AppSharedPreference::class.java)
        // The grouping is stored as the ordinal of MeasurementGroupType, not as its name.
        assertEquals(MeasurementGroupType.TimeIntervals.ordinal, prefs.measurementGroupByInfo)
        assertEquals(10, prefs.measurementGroupResumptionTimeInMinutes)

        // measurements within 10 minutes of the group's last change join it; one 20 minutes on starts the next
        val measurements = component.get(MeasurementRepository::class.java)
        val groups = component.get(MeasurementGroupRepository::class.java)
        val now = ZonedDateTime.now()
        // Creation times of 0, 5 and 20 minutes: 5 is within 10 minutes of 0, so it joins that
        // group, while 20 is 15 minutes after 5, so it starts a new one.
        for (minutesLater in listOf(0L, 5L, 20L)) {
            val measurement = MTMeasurement().apply {
                value = 1.0
                // Dates are written in ISO offset format, with now shifted by the given minutes.
                createdDate = now.plusMinutes(minutesLater).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
            }
            measurements.saveMeasurement(measurement, false)
            // Measurements are added one at a time in creation order, so each is compared with the
            // group's latest change.
            groups.addMeasurementToMeasurementGroup(measurement.uuid!!)
        }
        // Sizes are sorted because the repository's group order is not being checked: 1 and 2.
        val sizes = groups.getAllMeasurementGroups().get().orEmpty().map { it.references.values.flatten().size }
        assertEquals(listOf(1, 2), sizes.sorted())
    }
}
