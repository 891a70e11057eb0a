/*
 * Hosts the measurement group details screen and renders each result that the base class passes to
 * handleResult. Each result is bound to the layout and drawn in Compose as a toolbar, a details
 * list and a bottom panel, followed by the dialogs. The view model is passed as the interaction
 * handler to every composable, so user actions go back to it. When a result carries measurements
 * to share, one XLS exporter is created, reused for later shares, and its receiver is unregistered
 * in onStop.
 */
package com.bosch.ptmt.measron.ui.measurementGroup.details

import androidx.annotation.LayoutRes
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.databinding.ActivityMeasurementGroupDetailsBinding
import com.bosch.ptmt.measron.model.DistanceMeasurementModel
import com.bosch.ptmt.measron.model.measurement.MTMeasurement
import com.bosch.ptmt.measron.ui.compose.components.bottomPanel.ComposeBottomPanel
import com.bosch.ptmt.measron.ui.compose.components.dialogs.ComposeAlertDialog
import com.bosch.ptmt.measron.ui.compose.components.dialogs.ComposeBottomSheetDialog
import com.bosch.ptmt.measron.ui.compose.components.toolbar.ComposeMeonToolbar
import com.bosch.ptmt.measron.ui.measurementGroup.details.compose.ComposeMeasurementGroupDetails
import com.bosch.ptmt.measron.ui.measurementGroup.details.compose.bottomSheet.ComposeBottomSheetRename
import com.bosch.ptmt.measron.utils.DeviceUtils
import com.bosch.ptmt.measron.utils.GenerateXLS
import dagger.hilt.android.AndroidEntryPoint
import kotlin.reflect.KClass

@AndroidEntryPoint
class MeasurementGroupDetailsActivity :
    Hilt_MeasurementGroupDetailsActivity<ActivityMeasurementGroupDetailsBinding, MeasurementGroupDetailsViewModel, MeasurementGroupDetailsUiItem>() {

    /**
     * Created only on the first share request and then reused, so onStop can unregister the
     * receiver of the exporter that is actually in use.
     */
    private var mGenerateXLS: GenerateXLS? = null

    @LayoutRes
    override val layoutId = R.layout.activity_measurement_group_details

    override fun initViews() {
        DeviceUtils.setOrientation(this)
    }

    override fun onStop() {
        super.onStop()
        // Does nothing if no share has happened yet, because the exporter does not exist until
        // then.
        mGenerateXLS?.unregisterXLSBroadcastReceiver()
    }

    override fun provideVMClass(): KClass<MeasurementGroupDetailsViewModel> {
        return MeasurementGroupDetailsViewModel::class
    }

    override fun handleResult(result: MeasurementGroupDetailsUiItem) {
        binding.item = result
        // Every result sets the compose view's content again, so the screen always shows the
        // latest item.
        binding.composeView.setContent {
            Column {
                ComposeMeonToolbar(
                    data = result.meonToolbarData,
                    startItemInteraction = viewModel,
                    endItemInteraction = viewModel,
                    isTablet = viewModel.isTablet(),
                )
                // weight(1f) gives the details all the height left between the toolbar and the
                // bottom panel.
                ComposeMeasurementGroupDetails(
                    result = result,
                    vm = viewModel,
                    modifier = Modifier.weight(1f)
                )
                ComposeBottomPanel(
                    items = result.bottomPanelItems,
                    interaction = viewModel
                )
            }
            // Called inside setContent but outside the Column, so the dialogs do not take space in
            // the vertical layout.
            initDialogs(result)
        }

        // generate xls file if needed
        if (result.shareMeasurements.isNotEmpty()) {
            if (mGenerateXLS == null) {
                mGenerateXLS = GenerateXLS(this, viewModel.interactionRepository)
            }
            mGenerateXLS?.xlsFileName = result.xlsFileName
            mGenerateXLS?.exportToXLS(result.shareMeasurements)
            // Emptying the list marks this share as done, so handling the same item again does not
            // export a second time.
            result.shareMeasurements = listOf()
        }
    }

    /**
     * All three dialogs are composed on every call, each with its own show flag and data taken
     * from the item.
     */
    @Composable
    private fun initDialogs(item: MeasurementGroupDetailsUiItem) {
        ComposeAlertDialog(
            shouldShowAlertDialog = item.shouldShowAlertDialog,
            alertDialogData = item.alertDialogData,
            interaction = viewModel
        )
        ComposeBottomSheetDialog(
            shouldShowBottomSheetDialog = item.shouldShowBottomSheetDialog,
            data = item.bottomSheetDialogData,
            interaction = viewModel
        )
        ComposeBottomSheetRename(
            shouldShowBottomSheetRename = item.shouldShowBottomSheetRename,
            data = item.bottomSheetRenameData,
            interaction = viewModel
        )
    }

    override fun didReceiveGLMMeasurement(
        distanceMeasurement: DistanceMeasurementModel,
        mtMeasurement: MTMeasurement?,
        isDownloadRunning: Boolean
    ) {
    }
}
