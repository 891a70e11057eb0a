/*
 * Tests the measurement group details view model, built from the app component with the group's
 * uuid in a SavedStateHandle and loaded by onResume. The first test saves two distance
 * measurements in a group and checks the title and listed uuids. It also checks that share fills
 * the XLS export under the group name, and that a sheet item leads to JSON sharing. Rename stays
 * restricted and routes to the subscription until a pro export purchase is recorded and conditions
 * are recomputed, after which it opens the rename sheet. The second test checks that deleting one
 * measurement removes only that uuid from the group's references.
 */
package com.bosch.ptmt.measron.ui.measurementGroup

import androidx.lifecycle.SavedStateHandle
import com.android.billingclient.api.TestPlayStore
import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.measron.FileProviderRoots
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.feature_manager.FeatureManager
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.repository.measurement.MeasurementRepository
import com.bosch.ptmt.measron.data.repository.measurementGroup.MeasurementGroupRepository
import com.bosch.ptmt.measron.iap.InAppConstantUtils
import com.bosch.ptmt.measron.iap.PurchaseLicences
import com.bosch.ptmt.measron.model.measurement.MTMeasurement
import com.bosch.ptmt.measron.model.measurementGroup.MeasurementGroupModel
import com.bosch.ptmt.measron.mtmeasurement.enums.MTMeasurementMode
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.base.ToShareAsJSON
import com.bosch.ptmt.measron.ui.base.ToSubscriptionActivity
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetType
import com.bosch.ptmt.measron.ui.measurementGroup.details.MeasurementGroupDetailsUiItem
import com.bosch.ptmt.measron.ui.measurementGroup.details.MeasurementGroupDetailsViewModel
import com.bosch.ptmt.measron.waitUntil
import com.github.michaelbull.result.get
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A group's details list its measurements; share hands them to the XLS export, a measurement is
 * shared as JSON, and the pro-only rename sends a free user to the subscription screen and opens for a paid one.
 */
@RunWith(RobolectricTestRunner::class)
class MeasurementGroupDetailsTest {

    /**
     * One shared app component supplies every repository and the view model in both tests.
     */
    private val component = Measr.get().component

    /**
     * Unwraps the current state. It throws ClassCastException if the live data holds anything but
     * a ResultUiModel wrapping the details item.
     */
    private fun MeasurementGroupDetailsViewModel.item() =
        (modelLiveData.value as ResultUiModel).result as MeasurementGroupDetailsUiItem

    /** The group's details screen, once it lists the group's measurements. */
    private fun openGroupDetails(group: MeasurementGroupModel): MeasurementGroupDetailsViewModel {
        // The group's uuid reaches the view model only through the SavedStateHandle key
        // "measurement_group_uuid".
        val viewModel = component.construct(
            MeasurementGroupDetailsViewModel::class.java,
            SavedStateHandle(mapOf("measurement_group_uuid" to group.uuid))
        ) as MeasurementGroupDetailsViewModel
        // onResume starts loading; waiting for a non-empty sectionEntities means the measurements
        // are listed before the caller asserts anything.
        viewModel.onResume()
        waitUntil { viewModel.sectionEntities.value.isNotEmpty() }
        return viewModel
    }

    @Test
    fun groupDetailsListShareAndSendFreeUsersToTheSubscription() {
        FileProviderRoots.clear()
        // the store stand-in sells pro, which this free user has not bought
        component.get(EncryptedSharedPreference::class.java).arePlayStoreProductsAvailable = true
        // Called after the preference is set so the feature state reflects it; the second call
        // below does the same after the purchase.
        component.get(FeatureManager::class.java).updateConditions()
        val measurements = component.get(MeasurementRepository::class.java)
        // Saves two distance measurements, 3.25 and 1.5; each uuid is read after saving and must
        // be non-null.
        val ids = listOf(3.25, 1.5).map { value ->
            MTMeasurement().apply {
                setValue(value)
                setMeasurementMode(MTMeasurementMode.distance)
            }.also { measurements.saveMeasurement(it, false) }.uuid!!
        }
        // references maps the measurement type key to the list of measurement uuids.
        val group = MeasurementGroupModel(name = "Kitchen", references = mapOf(MMModelType.MEASUREMENT.value to ids))
        component.get(MeasurementGroupRepository::class.java).saveMeasurementGroup(group)

        val viewModel = openGroupDetails(group)

        assertEquals("Kitchen", viewModel.item().meonToolbarData.title)
        val listed = viewModel.sectionEntities.value.values.flatten()
        // Compared as sets, since only membership is checked here, not section order.
        assertEquals(ids.toSet(), listed.map { it.data.uuid }.toSet())

        // share: the group's measurements go to the XLS export under the group's name
        viewModel.onBottomPanelButtonClicked(R.string.share_0)
        waitUntil { viewModel.item().shareMeasurements.isNotEmpty() }
        // Sorted before comparing, so the export order does not matter: 1.5 then 3.25.
        assertEquals(listOf(1.5, 3.25), viewModel.item().shareMeasurements.map { it.value }.sorted())
        assertEquals("Kitchen", viewModel.item().xlsFileName)

        // one measurement as JSON
        viewModel.onBottomSheetItemClicked(R.string.share_as_x, BottomSheetType.values()[0], listed.first())
        waitUntil { viewModel.navigationLiveData.value is ToShareAsJSON }
        assertTrue(viewModel.navigationLiveData.value is ToShareAsJSON)

        // rename is pro-only: for a free user it is restricted and leads to the subscription
        val rename = viewModel.item().bottomPanelItems.single { it.textRes == R.string.rename_0 }
        // bottomPanelItems must hold exactly one rename item, or single throws.
        assertTrue(rename.isRestricted)
        // With rename restricted, the restricted-button handler must navigate to the subscription
        // screen.
        viewModel.onRestrictedButtonClicked()
        assertTrue(viewModel.navigationLiveData.value is ToSubscriptionActivity)

        // once the user has paid for pro export, rename is open
        PurchaseLicences.record(TestPlayStore.ownSubscription(InAppConstantUtils.skuProExport, Measr.get().packageName),
            component.get(EncryptedSharedPreference::class.java))
        // Recomputes conditions after the purchase, and onResume rebuilds the panel, which can
        // update asynchronously, hence the wait.
        component.get(FeatureManager::class.java).updateConditions()
        viewModel.onResume()
        waitUntil { !viewModel.item().bottomPanelItems.single { it.textRes == R.string.rename_0 }.isRestricted }
        assertFalse(viewModel.item().bottomPanelItems.single { it.textRes == R.string.rename_0 }.isRestricted)
        viewModel.onBottomPanelButtonClicked(R.string.rename_0)
        assertTrue(viewModel.item().shouldShowBottomSheetRename)
        // Resets TestPlayStore after the purchase recorded above.
        TestPlayStore.reset()
    }

    @Test
    fun deletingAMeasurementKeepsTheGroupsOtherReferences() {
        val measurements = component.get(MeasurementRepository::class.java)
        val ids = listOf(1.0, 2.0).map { value ->
            MTMeasurement().apply { setValue(value); setMeasurementMode(MTMeasurementMode.distance) }.also { measurements.saveMeasurement(it, false) }.uuid!!
        }
        val groups = component.get(MeasurementGroupRepository::class.java)
        val group = MeasurementGroupModel(name = "Hall",
            references = mapOf(MMModelType.MEASUREMENT.value to ids, MMModelType.NOTE.value to listOf("n-1")))
        groups.saveMeasurementGroup(group)
        val viewModel = openGroupDetails(group)

        // Confirming the delete alert for the measurement with uuid ids[0] deletes that
        // measurement.
        viewModel.onAlertDialogPrimaryButtonClicked(viewModel.sectionEntities.value.values.flatten().single { it.data.uuid == ids[0] })
        // Polls the stored group until its measurement list has dropped from 2 entries to 1.
        waitUntil { groups.getMeasurementGroup(group.uuid).get()?.references?.get(MMModelType.MEASUREMENT.value)?.size == 1 }
        // Exact map equality: only ids[1] remains under the measurement key, and the note list is
        // unchanged.
        assertEquals(mapOf(MMModelType.MEASUREMENT.value to listOf(ids[1]), MMModelType.NOTE.value to listOf("n-1")),
            groups.getMeasurementGroup(group.uuid).get()?.references)
    }
}
