/*
 * Hosts the manual cloud sync screen. A Compose view inside a data-bound layout draws the toolbar,
 * info banner, cloud status and buttons from the view model's state flows. The activity passes
 * platform events to the view model: network changes observed between onResume and onStop, sync
 * start and completion callbacks, and the user's conflict-dialog choice. In the other direction,
 * view-model flows drive a conflict dialog and the loading overlay. When the loader hides and a
 * cloud merge conflict is still pending, the view model is asked to raise the dialog again, so
 * conflicts are shown one after another through the same event path.
 */
package com.bosch.ptmt.measron.ui.manual_sync

import android.content.Context
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Observer
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.CloudConflictProjects
import com.bosch.ptmt.measron.databinding.ActivityManualSyncBinding
import com.bosch.ptmt.measron.model.ConflictItemModel
import com.bosch.ptmt.measron.ui.compose.components.banner.ComposeInfoBanner
import com.bosch.ptmt.measron.ui.compose.components.toolbar.ComposeMeonToolbar
import com.bosch.ptmt.measron.ui.compose.extensions.collectInLaunchedEffectWithLifecycle
import com.bosch.ptmt.measron.ui.manual_sync.compose.ComposeCloudButtonsSection
import com.bosch.ptmt.measron.ui.manual_sync.compose.ComposeCloudStatus
import com.bosch.ptmt.measron.ui.widgets.CloudMergeConflictResolutionDialog
import dagger.hilt.android.AndroidEntryPoint
import kotlin.reflect.KClass

@AndroidEntryPoint
class ManualSyncActivity :
        Hilt_ManualSyncActivity<ActivityManualSyncBinding, ManualSyncViewModel, ManualSyncUiItem>(),
        CloudMergeConflictResolutionDialog.OnConflictResolutionSelectedListener {

    override val layoutId: Int
        get() = R.layout.activity_manual_sync

    override fun provideVMClass(): KClass<ManualSyncViewModel> = ManualSyncViewModel::class

    /**
     * Kept as a field so the very same observer instance can be removed in onStop.
     */
    private val activeNetworkStateObserver = Observer<Boolean> {
        viewModel.onNetworkConnectionStateChanged(it)
    }

    /**
     * Kept so onConflictResolutionResult can hide the dialog; each showConflictDialog call
     * overwrites it.
     */
    private var cloudMergeConflictResolutionDialog: CloudMergeConflictResolutionDialog? = null

    override fun initViews() {
        super.initViews()
        binding.composeView.setContent {
            val context = LocalContext.current
            // Keyed on Unit, so init runs once when the content enters composition and not on
            // every recomposition.
            LaunchedEffect(key1 = Unit, block = {
                viewModel.init()
            })
            ObserveUiEvents(
                viewModel = viewModel,
                context = context,
                conflictResolutionSelectedListener = this
            )
            CloudSyncScreen(viewModel)
        }
    }

    override fun onResume() {
        super.onResume()
        // Callbacks are registered before the status is observed so updates reach the view model
        // while resumed; onStop undoes both in reverse order.
        networkMonitor.registerNetworkCallbackEvents(this)
        networkMonitor.activeNetworkStatus.observe(this, activeNetworkStateObserver)
    }

    override fun onStop() {
        super.onStop()
        networkMonitor.activeNetworkStatus.removeObserver(activeNetworkStateObserver)
        networkMonitor.unregisterNetworkCallbackEvents()
    }

    @Composable
    private fun ObserveUiEvents(
        viewModel: ManualSyncViewModel,
        context: Context,
        conflictResolutionSelectedListener: CloudMergeConflictResolutionDialog.OnConflictResolutionSelectedListener
    ) {
        // Each event is a pair whose first item is the local version and second the cloud version;
        // after the dialog opens, the view model is told to show the canvas loader.
        viewModel.conflictDialogEvent.collectInLaunchedEffectWithLifecycle {
            showConflictDialog(
                context,
                conflictResolutionSelectedListener,
                it.first,
                it.second
            )
            this@ManualSyncActivity.viewModel.showCanvasLoader()
        }
        viewModel.showCanvasLoader.collectInLaunchedEffectWithLifecycle {
            binding.clLoading.visibility = if (it) View.VISIBLE else View.GONE
            // Only on the hide transition: if another merge conflict is pending, the next dialog
            // is requested and the loader is shown again, chaining conflicts one by one.
            if (!it) {
                if (CloudConflictProjects.doCloudMergeConflictExists()) {
                    viewModel.showCloudConflictDialog()
                    this@ManualSyncActivity.viewModel.showCanvasLoader()
                }
            }
        }
    }

    private fun showConflictDialog(
        context: Context,
        conflictResolutionSelectedListener: CloudMergeConflictResolutionDialog.OnConflictResolutionSelectedListener,
        local: ConflictItemModel,
        cloud: ConflictItemModel
    ) {
        // The new dialog replaces the stored reference; the previous one is not dismissed here.
        cloudMergeConflictResolutionDialog = CloudMergeConflictResolutionDialog(
            context,
            local,
            cloud
        ).apply {
            this.conflictResolutionSelectedListener = conflictResolutionSelectedListener
            // The listener is both stored on the dialog and passed to show.
            show(conflictResolutionSelectedListener)
        }
    }

    override fun onSyncCompleted() {
        super.onSyncCompleted()
        viewModel.updateCloudStatusOnSyncComplete()
    }

    override fun onSyncStarted() {
        super.onSyncStarted()
        viewModel.updateCloudStatusOnSyncStared()
    }

    override fun onConflictResolutionResult(result: CloudMergeConflictResolutionDialog.MergeConflictResolution) {
        viewModel.onConflictResolutionResult(result)
        // The choice is forwarded before hiding; the safe call does nothing when no dialog was
        // created.
        cloudMergeConflictResolutionDialog?.hide()
    }

    @Composable
    fun CloudSyncScreen(
        vm: ManualSyncViewModel
    ) {
        // Reads uiItem from the activity's viewModel, which initViews passes in as vm, so both
        // name the same instance.
        val uiState = viewModel.uiItem.collectAsState()
        val shouldShowBanner = vm.shouldShowInfoBanner.collectAsState()
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White),
            contentAlignment = Alignment.TopStart
        ) {

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // vm handles both toolbar ends.
                ComposeMeonToolbar(
                    data = uiState.value.meonToolbarData,
                    startItemInteraction = vm,
                    endItemInteraction = vm
                )
                ComposeInfoBanner(
                    data = uiState.value.infoBannerData,
                    shouldShowInfoBanner = shouldShowBanner.value,
                    onDismiss = { vm.dismissInfoBanner() }
                )
                ComposeCloudStatus(
                    uiItem = uiState.value,
                    interaction = vm
                )
            }

            // Placed outside the Column but inside the Box; boxScope lets the section align itself
            // within the full-screen Box.
            ComposeCloudButtonsSection(
                uiItem = uiState.value,
                interaction = vm,
                boxScope = this
            )
        }
    }
}
