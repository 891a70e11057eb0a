/*
 * Runs the measurement groups activity with ComposeRoots installed, so the test can read texts and
 * click by label. The first test records a pro export purchase, saves two groups and checks date
 * sections and texts. It adds two default-named groups, then opens Attic's details to rename and
 * delete it, which also deletes its measurement, and finally deletes all groups. Group names are
 * always read back from the repository and sorted. The second test checks the toolbar icons, that
 * the start icon opens the account screen and that the end icon finishes the activity.
 * TestPlayStore is reset after each test.
 */
package com.bosch.ptmt.measron.ui.measurementGroup.group

import android.content.Intent
import android.os.Looper
import com.android.billingclient.api.TestPlayStore
import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.repository.measurement.MeasurementRepository
import com.bosch.ptmt.measron.data.repository.measurementGroup.MeasurementGroupRepository
import com.bosch.ptmt.measron.feature_manager.FeatureManager
import com.bosch.ptmt.measron.iap.InAppConstantUtils
import com.bosch.ptmt.measron.iap.PurchaseLicences
import com.bosch.ptmt.measron.model.measurement.MTMeasurement
import com.bosch.ptmt.measron.model.measurementGroup.MeasurementGroupModel
import com.bosch.ptmt.measron.ui.UserAccountActivity
import com.bosch.ptmt.measron.ui.compose.ComposeRoots
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.measurementGroup.details.MeasurementGroupDetailsActivity
import com.bosch.ptmt.measron.ui.measurementGroup.details.MeasurementGroupDetailsUiItem
import com.github.michaelbull.result.get
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The measurement groups screen of a pro user: groups listed by date, newest first; a new group,
 * a group renamed and deleted on its details screen, and all groups deleted.
 */
@RunWith(RobolectricTestRunner::class)
class MeasurementGroupsScreenTest {

    private val app = Measr.get()
    private val component = app.component
    private val groups = component.get(MeasurementGroupRepository::class.java)
    private val measurements = component.get(MeasurementRepository::class.java)

    /**
     * The first test records a purchase, so the store is reset after every test.
     */
    @After
    fun tearDown() = TestPlayStore.reset()

    /**
     * Idles the compose roots up to 200 times with 20 ms sleeps and returns silently after about 4
     * seconds, leaving the failure to the next assertion.
     */
    private fun waitUntil(condition: () -> Boolean) {
        repeat(200) {
            ComposeRoots.idle()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    /**
     * Names come from the repository, with nulls dropped and sorted alphabetically, so checks do
     * not depend on the screen's order.
     */
    private fun names() = groups.getAllMeasurementGroups().get().orEmpty().mapNotNull { it.name }.sorted()

    /**
     * Counts entries across all sections, since each section is a list of groups.
     */
    private fun MeasurementGroupsActivity.listed() = viewModel.sectionEntities.value.values.sumOf { it.size }

    @Test
    fun groupsAreListedByDateAddedRenamedAndDeleted() {
        val prefs = component.get(EncryptedSharedPreference::class.java)
        prefs.arePlayStoreProductsAvailable = true
        // The purchase and the product flag are set before updateConditions, so the screen opens
        // for a pro user.
        PurchaseLicences.record(TestPlayStore.ownSubscription(InAppConstantUtils.skuProExport, app.packageName), prefs)
        component.get(FeatureManager::class.java).updateConditions()
        // Attic references this 2.0 measurement, so deleting Attic later must delete it too.
        val measured = MTMeasurement().apply { value = 2.0 }
        measurements.saveMeasurement(measured, false)
        // Kitchen gets an explicit modified date and Attic keeps its default; the expected
        // sections put Attic's before Kitchen's, one group in each.
        groups.saveMeasurementGroup(MeasurementGroupModel(name = "Kitchen", modifiedDate = "2024-03-01T10:00:00.000Z"))
        groups.saveMeasurementGroup(MeasurementGroupModel(name = "Attic",
            references = mapOf(MMModelType.MEASUREMENT.value to listOf(measured.uuid!!))))

        // Installed before the activity is built, so its compose content is tracked for texts()
        // and click().
        ComposeRoots.install()
        // As the drawing screens open it (BaseViewModel.showMeasurementGroups).
        val screen = Robolectric.buildActivity(MeasurementGroupsActivity::class.java,
            Intent().setClassName(app, MeasurementGroupsActivity::class.java.name)).setup().get()
        // Two sections are expected because the two groups fall on different dates.
        waitUntil { screen.viewModel.sectionEntities.value.size == 2 }
        val sections = screen.viewModel.sectionEntities.value
        assertEquals(listOf(listOf("Attic"), listOf("Kitchen")), sections.values.map { list -> list.map { it.data.name } })
        // "(1)" is expected with Attic, which references one measurement; on failure, the message
        // lists every text found.
        assertTrue(ComposeRoots.texts().toString(), ComposeRoots.texts().containsAll(listOf("Friday, March 1, 2024", "Attic", "(1)")))

        // a new group takes the default name, numbered once it is taken
        assertTrue(ComposeRoots.click("Add group"))
        // Each click adds exactly one group: 3 after the first, 4 after the second.
        waitUntil { screen.listed() == 3 }
        assertTrue(ComposeRoots.click("Add group"))
        waitUntil { screen.listed() == 4 }
        // The first new group takes "Measurements"; the second, finding it taken, gets
        // "Measurements 1".
        assertEquals(listOf("Attic", "Kitchen", "Measurements", "Measurements 1"), names())

        // a group opens on its details, where it is renamed and then deleted with its measurements
        assertTrue(ComposeRoots.click("Attic"))
        // Clicking Attic starts the details activity, and the test builds that activity from the
        // captured intent.
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(MeasurementGroupDetailsActivity::class.java.name, opened.component?.className)
        val details = Robolectric.buildActivity(MeasurementGroupDetailsActivity::class.java, opened).setup().get()
        waitUntil { ComposeRoots.withText("Rename") != null }
        assertTrue(ComposeRoots.click("Rename"))
        // the sheet's confirm button with the name typed in
        val sheet = (details.viewModel.modelLiveData.value as ResultUiModel).result as MeasurementGroupDetailsUiItem
        assertTrue(sheet.shouldShowBottomSheetRename)
        // Confirms the rename through the view model with the sheet's entity, without typing into
        // the field.
        details.viewModel.onBottomSheetRenameConfirmation("Pantry", sheet.bottomSheetRenameData.inputData.entity!!)
        waitUntil { names().contains("Pantry") }
        // Sorted, Pantry now comes last and Attic is gone.
        assertEquals(listOf("Kitchen", "Measurements", "Measurements 1", "Pantry"), names())
        assertTrue(ComposeRoots.click("Delete"))
        waitUntil { ComposeRoots.withText("Delete group") != null }
        assertTrue(ComposeRoots.click("Delete group"))
        // Deleting from the details screen finishes that activity.
        waitUntil { details.isFinishing }
        assertEquals(listOf("Kitchen", "Measurements", "Measurements 1"), names())
        // The measurement Attic referenced is deleted along with the group.
        assertNull(measurements.getMeasurement(measured.uuid!!).get())

        // delete all asks first, then empties the list and closes the screen
        assertTrue(ComposeRoots.click("Delete all"))
        // The first click asks for confirmation; the second confirms it.
        assertTrue(ComposeRoots.click("Delete all groups"))
        waitUntil { screen.isFinishing }
        assertEquals(emptyList<String>(), names())
        // Drains main looper work left after the screen finished.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun toolbarMenuOpensTheAccountAndCloseFinishes() {
        groups.saveMeasurementGroup(MeasurementGroupModel(name = "Kitchen"))
        ComposeRoots.install()
        val screen = Robolectric.buildActivity(MeasurementGroupsActivity::class.java,
            Intent().setClassName(app, MeasurementGroupsActivity::class.java.name)).setup().get()
        waitUntil { screen.listed() == 1 }
        val bar = ((screen.viewModel.modelLiveData.value as ResultUiModel).result as MeasurementGroupsUiItem).meonToolbarData
        // The start icon is the menu and the end icon is the close button.
        assertEquals(listOf(R.drawable.ic_menu, R.drawable.btn_close_black), listOf(bar.startIconRes, bar.endIconRes))
        screen.viewModel.onStartItemTap()
        // The start icon must open the account screen while the groups screen stays open; the end
        // icon then finishes it.
        assertEquals(UserAccountActivity::class.java.name, shadowOf(screen).nextStartedActivity?.component?.className)
        assertFalse(screen.isFinishing)
        screen.viewModel.onEndItemTap()
        assertTrue(screen.isFinishing)
    }
}
