/*
 * Shows a project's contents by rendering each ProjectUiItem that handleResult receives into a
 * Compose view, rebuilding the main content, floating buttons, dialogs and snackbars from that
 * item's flags. User actions in these composables go to ProjectViewModel, which then produces the
 * next item. A request on the item to open a sketch starts another activity through a result
 * launcher. When that activity returns RESULT_OK with the name of an entity to trash, the view
 * model is asked to show the delete snackbar. System back is routed through the view model, which
 * decides whether the activity finishes.
 */
package com.bosch.ptmt.measron.ui.project

import android.app.Activity
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager
import com.bosch.ptmt.measron.databinding.ActivityProjectBinding
import com.bosch.ptmt.measron.ui.base.BaseActivity
import com.bosch.ptmt.measron.ui.base.ToSketchActivityForResult
import com.bosch.ptmt.measron.ui.compose.components.ComposeFloatingBoschButton
import com.bosch.ptmt.measron.ui.compose.components.tooltip.ComposeMeonTooltip
import com.bosch.ptmt.measron.ui.compose.components.dialogs.ComposeBottomSheetDialog
import com.bosch.ptmt.measron.ui.compose.components.dialogs.ComposeConvertDialog
import com.bosch.ptmt.measron.ui.compose.components.dialogs.ComposeCreateDialog
import com.bosch.ptmt.measron.ui.compose.components.dialogs.ComposeMoveDialog
import com.bosch.ptmt.measron.ui.compose.components.dialogs.ComposeRenameDialog
import com.bosch.ptmt.measron.ui.compose.components.dialogs.ComposeSortDialog
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetType
import com.bosch.ptmt.measron.ui.compose.components.snackbar.ComposeDeleteSnackBar
import com.bosch.ptmt.measron.ui.compose.components.snackbar.ComposeInfoSnackBar
import com.bosch.ptmt.measron.ui.compose.components.tooltip.ComposeSortTooltip
import com.bosch.ptmt.measron.ui.home.CanvasDataForResult
import com.bosch.ptmt.measron.ui.home.compose.ComposeAnimatedFloatingButton
import com.bosch.ptmt.measron.ui.project.compose.ComposeProjectContent
import com.bosch.ptmt.measron.ui.project.compose.dialog.ComposeImageOptionsDialog
import com.bosch.ptmt.measron.ui.projectList.EditClientInfoDialogFragment
import com.bosch.ptmt.measron.utils.DeviceUtils
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ProjectActivity : BaseActivity<ActivityProjectBinding, ProjectViewModel, ProjectUiItem>(),
    IBTDeviceManager.OnBTDeviceListener {

    override val layoutId = R.layout.activity_project
    override fun provideVMClass() = ProjectViewModel::class

    /**
     * Registered as a property initializer so the launcher exists before the activity starts, as
     * the Activity Result API requires. A cancelled result, or an OK result without the string
     * extra, does nothing.
     */
    private val activityForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val entityNameToDelete =
                    result.data?.getStringExtra("entity_to_trash_with_name")
                entityNameToDelete?.let { viewModel.showDeleteSnackBar(it) }
            }
        }

    override fun initViews() {
        DeviceUtils.setOrientation(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because this callback is always enabled, back never finishes the activity by default; it
        // finishes only when shouldDeviceBackFinish returns true. Passing this as lifecycle owner
        // removes the callback together with the activity.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (viewModel.shouldDeviceBackFinish()) finish()
            }
        })
    }

    /**
     * binding.item feeds the layout's data binding, and setContent replaces the composable tree on
     * every new item.
     */
    override fun handleResult(result: ProjectUiItem) {
        binding.item = result

        binding.composeView.setContent {
            ComposeProjectContent(result = result, vm = viewModel)

            // Floating buttons are left out while the image-options, move or convert dialog is
            // open. For example, shouldShowMoveDialog = true with shouldShowCreateButton = true
            // still shows no create button.
            if (!result.shouldShowImageOptionsDialog && !result.shouldShowMoveDialog && !result.shouldShowConvertDialog)
                initFloatingButtons(result.shouldShowCreateButton, result)

            initDialogs(result)
            initSnackbars(result)
        }

        // A fragment dialog is shown for every item whose flag is set, outside the Compose tree.
        if (result.shouldShowClientDetailsDialog)
            showClientDetailsDialog(
                projectUUID = result.clientDetailsData.projectUUID,
                selectedField = result.clientDetailsData.selectedFiled
            )

        // The field is cleared before launching, so a later handleResult call on this same item
        // object does not open the sketch screen a second time.
        result.canvasDataForResult?.let {
            result.canvasDataForResult = null
            toSketchActivityForResult(it)
        }
    }

    /**
     * Handing over activityForResult makes the sketch screen's result come back to the callback
     * above, which may show the delete snackbar.
     */
    private fun toSketchActivityForResult(data: CanvasDataForResult) {
        ToSketchActivityForResult(
            activityForResult,
            data.canvasName,
            data.canvasUUID,
            data.projectUUID,
            data.isNewCanvas
        ).goTo(this)
    }

    override fun onSyncCompleted() {
        super.onSyncCompleted()
        // Entities are reloaded once a sync finishes, so the list reflects the synced data.
        viewModel.loadEntities()
    }

    /**
     * Each dialog is composed on every pass and gets its visibility flag and data from the item.
     * On tablets the sort dialog is never composed; sorting there goes through the tooltip on the
     * sort button. On tablets the bottom sheet appears only for the TOOLTIP_SHARE sheet type,
     * while phones get it for every type.
     */
    @Composable
    fun initDialogs(item: ProjectUiItem) {
        if (!viewModel.isTablet())
            ComposeSortDialog(
                shouldShowSortDialog = item.shouldShowSortDialog,
                data = item.sortDialogData,
                interaction = viewModel
            )

        if (!viewModel.isTablet() || item.bottomSheetDialogData.sheetType == BottomSheetType.TOOLTIP_SHARE)
            ComposeBottomSheetDialog(
                shouldShowBottomSheetDialog = item.shouldShowBottomSheetDialog,
                data = item.bottomSheetDialogData,
                interaction = viewModel
            )

        ComposeImageOptionsDialog(
            result = item,
            interaction = viewModel
        )

        ComposeCreateDialog(
            item.shouldShowCreateDialog,
            item.createDialogData,
            viewModel,
            null,
            viewModel
        )

        ComposeRenameDialog(
            shouldShowRenameDialog = item.shouldShowRenameDialog,
            data = item.renameDialogData,
            interaction = viewModel
        )

        ComposeMoveDialog(
            moveDialogData = item.moveDialogData,
            isVisible = item.shouldShowMoveDialog,
            interaction = viewModel
        )

        ComposeConvertDialog(
            data = item.convertDialogData,
            shouldShowConvertDialog = item.shouldShowConvertDialog,
            interaction = viewModel
        )
    }

    @Composable
    fun initSnackbars(item: ProjectUiItem) {
        ComposeDeleteSnackBar(viewModel = viewModel)
        ComposeInfoSnackBar(
            shouldShowSnackbar = item.shouldShowInfoSnackbar,
            message = item.snackBarMessageId
        )
    }

    @Composable
    fun initFloatingButtons(shouldShowCreateButton: Boolean, item: ProjectUiItem) {

        // Create FAB
        if (shouldShowCreateButton)
            ComposeCreateFAB()

        // Device Connect FAB
        ComposeAnimatedFloatingButton(
            viewModel = viewModel,
            listItemCallback = { isDeviceConnected ->
                if (isDeviceConnected)
                    showConnectedDevice(viewModel.getDevicePageModel())
                else
                    showBluetoothDialog()
            }
        )

        // Sort FAB
        ComposeSortFAB(item)
    }

    @Composable
    private fun ComposeSortFAB(item: ProjectUiItem) {
        // Tooltip visibility and the button's window position and size are held in remembered
        // state, so the tooltip can be anchored to the button across recompositions.
        val showTooltip = remember { mutableStateOf(false) }
        val buttonPosition = remember { mutableStateOf(Offset.Zero) }
        val buttonSize = remember { mutableStateOf(IntSize.Zero) }

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Main FAB
            ComposeFloatingBoschButton(
                icon = ImageVector.vectorResource(id = R.drawable.ic_sort_alphabetically),
                iconSized = 24.dp,
                tint = Color.White,
                background = Color.Black,
                paddings = PaddingValues(end = 16.dp, bottom = 30.dp),
                contentAlignment = Alignment.BottomEnd,
                modifier = Modifier.onGloballyPositioned { coordinates ->
                    buttonPosition.value = coordinates.positionInWindow()
                    buttonSize.value = coordinates.size
                },
                onLongClick = { /*No Action*/ },
                onClick = {
                    viewModel.openSortDialog()
                    if (viewModel.isTablet()) {
                        showTooltip.value = true
                    }
                }
            )

            // The tooltip closes when it is dismissed or when a sort option is chosen. Choosing an
            // option also passes that option to the view model.
            if (showTooltip.value) {
                ComposeMeonTooltip(
                    anchorOffset = buttonPosition.value,
                    anchorSize = buttonSize.value,
                    onDismiss = { showTooltip.value = false },
                    content = {
                        ComposeSortTooltip(
                            data = item.sortDialogData,
                            onClick = { type ->
                                viewModel.onSortOptionSelected(type)
                                showTooltip.value = false
                            }
                        )
                    },
                    isSortTooltip = true
                )
            }
        }
    }

    @Composable
    private fun ComposeCreateFAB() {
        // The create button sits at the bottom centre, tinted with the boschBlue50 colour
        // resource, and opens the create dialog through the view model.
        ComposeFloatingBoschButton(
            icon = Icons.Default.Add,
            iconSized = 36.dp,
            tint = Color(ContextCompat.getColor(LocalContext.current, R.color.boschBlue50)),
            background = Color.White,
            iconButtonBackgroundColor = Color.White,
            paddings = PaddingValues(bottom = 30.dp),
            contentAlignment = Alignment.BottomCenter,
            modifier = Modifier,
            onLongClick = { /*No Action*/ },
            onClick = { viewModel.openCreateDialog() }
        )
    }

    /**
     * A null projectUUID shows nothing. Otherwise the dialog is shown on the UI thread under the
     * fragment class name as its tag, and selectedField is passed through as given, possibly null.
     */
    private fun showClientDetailsDialog(projectUUID: String?, selectedField: Int? = null) {
        projectUUID?.let {
            runOnUiThread {
                val dialog =
                    EditClientInfoDialogFragment.newInstance(it, selectedField)
                dialog.show(
                    supportFragmentManager.beginTransaction(),
                    EditClientInfoDialogFragment::class.java.name
                )
            }
        }
    }
}
