/*
 * Draws the measurement groups screen anew for each MeasurementGroupsUiItem result: a Compose
 * column holding the toolbar, the group list and the bottom panel, plus an alert dialog. The view
 * model is cast to each interaction interface and handles the toolbar, panel and dialog events.
 * When a result carries measurements to share, they are exported to XLS through a GenerateXLS that
 * is created once, and its broadcast receiver is unregistered in onStop.
 */
package com.bosch.ptmt.measron.ui.measurementGroup.group

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.databinding.ActivityMeasurementGroupsBinding
import com.bosch.ptmt.measron.model.DistanceMeasurementModel
import com.bosch.ptmt.measron.model.measurement.MTMeasurement
import com.bosch.ptmt.measron.ui.compose.components.bottomPanel.ComposeBottomPanel
import com.bosch.ptmt.measron.ui.compose.components.bottomPanel.interfaces.BottomPanelInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.ComposeAlertDialog
import com.bosch.ptmt.measron.ui.compose.components.toolbar.ComposeMeonToolbar
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarEndItemInteraction
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarStartItemInteraction
import com.bosch.ptmt.measron.ui.measurementGroup.group.compose.ComposeMeasurementGroups
import com.bosch.ptmt.measron.utils.DeviceUtils
import com.bosch.ptmt.measron.utils.GenerateXLS
import dagger.hilt.android.AndroidEntryPoint
import kotlin.reflect.KClass

@AndroidEntryPoint
class MeasurementGroupsActivity :
    Hilt_MeasurementGroupsActivity<ActivityMeasurementGroupsBinding, MeasurementGroupsViewModel, MeasurementGroupsUiItem>() {

    override val layoutId = R.layout.activity_measurement_groups
    /**
     * Stays null until the first result with measurements to share, so the safe call in onStop
     * does nothing before any export.
     */
    private var mGenerateXLS: GenerateXLS? = null

    override fun initViews() {
        DeviceUtils.setOrientation(this@MeasurementGroupsActivity as Activity)
    }

    override fun onStop() {
        super.onStop()
        mGenerateXLS?.unregisterXLSBroadcastReceiver()
    }

    /**
     * setContent replaces the compose view's content, so each result rebuilds the whole screen
     * from that item.
     */
    override fun handleResult(result: MeasurementGroupsUiItem) {
        binding.composeView.setContent {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                ComposeMeonToolbar(
                    data = result.meonToolbarData,
                    viewModel as MeonToolbarStartItemInteraction,
                    viewModel as MeonToolbarEndItemInteraction,
                    isTablet = viewModel.isTablet()
                )
                // weight(1f) gives the group list all the height left over between the toolbar and
                // the bottom panel.
                ComposeMeasurementGroups(
                    result = result,
                    vm = viewModel,
                    modifier = Modifier.weight(1f)
                )

                ComposeBottomPanel(
                    items = result.bottomPanelItems,
                    interaction = viewModel as BottomPanelInteraction
                )
            }

            // Called inside setContent because initDialogs is composable; shouldShowAlertDialog
            // decides whether the dialog appears.
            initDialogs(result)
        }

        if (result.shareMeasurements.isNotEmpty()) {
            if (mGenerateXLS == null) mGenerateXLS = GenerateXLS(this as AppCompatActivity, viewModel.interactionRepository)
            mGenerateXLS?.exportToXLS(result.shareMeasurements)
            // Emptying the list marks the share as done, so a later handleResult with the same
            // item does not export the same measurements again.
            result.shareMeasurements = emptyList()
        }
    }

    @Composable
    private fun initDialogs(item: MeasurementGroupsUiItem) {

        ComposeAlertDialog(item.shouldShowAlertDialog, item.alertDialogData, viewModel)

    }

    override fun provideVMClass(): KClass<MeasurementGroupsViewModel> {
        return MeasurementGroupsViewModel::class
    }

    /**
     * Device measurements arriving on this screen are ignored.
     */
    override fun didReceiveGLMMeasurement(
        distanceMeasurement: DistanceMeasurementModel,
        mtMeasurement: MTMeasurement?,
        isDownloadRunning: Boolean
    ) {
        // no need

    }
}
