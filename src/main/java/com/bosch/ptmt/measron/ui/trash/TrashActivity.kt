/*
 * Shows the trash screen by turning each TrashUiItem given to handleResult into Compose content on
 * the binding's compose view. That content holds the dialogs, then a top-aligned column with the
 * toolbar and the list of trashed entities. The TrashViewModel is passed to every part as its
 * interaction handler, and the toolbar gets it in several roles. The item's flags and data drive
 * what the dialogs show.
 */
package com.bosch.ptmt.measron.ui.trash

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.databinding.ActivityTrashBinding
import com.bosch.ptmt.measron.ui.base.BaseActivity
import com.bosch.ptmt.measron.ui.compose.components.dialogs.ComposeBottomSheetDialog
import com.bosch.ptmt.measron.ui.compose.components.toolbar.ComposeMeonToolbar
import com.bosch.ptmt.measron.ui.trash.compose.ComposeTrashEntityList
import com.bosch.ptmt.measron.ui.trash.compose.dialog.ComposeTrashProDialog
import com.bosch.ptmt.measron.utils.DeviceUtils
import dagger.hilt.android.AndroidEntryPoint
import kotlin.reflect.KClass

@AndroidEntryPoint
class TrashActivity :
    BaseActivity<ActivityTrashBinding, TrashViewModel, TrashUiItem>() {

    override val layoutId = R.layout.activity_trash

    override fun initViews() {
        DeviceUtils.setOrientation(this)
    }

    /**
     * Returns TrashViewModel, the same type as the activity's generic view model argument.
     */
    override fun provideVMClass(): KClass<TrashViewModel> {
        return TrashViewModel::class
    }

    override fun handleResult(result: TrashUiItem) {
        // setContent replaces the earlier composition, so each result rebuilds the whole screen
        // from the newest item.
        binding.composeView.setContent {
            // The dialogs are composed before the column, and the item's show flags control them.
            initDialogs(result)
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                ComposeMeonToolbar(
                    result.meonToolbarData,
                    viewModel,
                    viewModel,
                    viewModel,
                    bottomSheetDialogInteraction = viewModel,
                    isTablet = viewModel.isTablet(),
                    bottomSheetDialogData = result.bottomSheetDialogData
                )
                ComposeTrashEntityList(result = result, vm = viewModel)
            }
        }
    }


    @Composable
    private fun initDialogs(item: TrashUiItem) {
        // On tablets no bottom sheet is composed here; the toolbar instead receives isTablet and
        // bottomSheetDialogData.
        if (!viewModel.isTablet()) {
            ComposeBottomSheetDialog(
                item.shouldShowBottomSheetDialog,
                item.bottomSheetDialogData,
                viewModel
            )
        }
        // The pro dialog is composed on every device, and its show flag is passed in.
        ComposeTrashProDialog(
            shouldShowTrashProDialog = item.shouldShowTrashProDialog,
            data = item.trashProDialogData,
            interaction = viewModel
        )
    }
}
