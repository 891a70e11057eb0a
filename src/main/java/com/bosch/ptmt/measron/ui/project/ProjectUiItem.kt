/*
 * Holds a project screen's view state in one mutable object. It covers the toolbar, the project
 * image (a path or bitmap with a fallback drawable), and a show flag paired with a data object for
 * each dialog, bottom sheet and snackbar. The flags are vars and most data objects are vals, so
 * visibility changes by flipping a flag without replacing its data.
 */
package com.bosch.ptmt.measron.ui.project

import android.graphics.Bitmap

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.base.BaseUiItem
import com.bosch.ptmt.measron.ui.base.BottomSheetDialogData
import com.bosch.ptmt.measron.ui.base.ConvertDialogData
import com.bosch.ptmt.measron.ui.base.CreateDialogData
import com.bosch.ptmt.measron.ui.base.MeonToolbarData
import com.bosch.ptmt.measron.ui.base.MoveDialogData
import com.bosch.ptmt.measron.ui.base.RenameDialogData
import com.bosch.ptmt.measron.ui.base.SortDialogData
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetType
import com.bosch.ptmt.measron.ui.home.CanvasDataForResult

/**
 * Every parameter has a default, so ProjectUiItem() yields a state with every show flag false,
 * snackBarMessageId 0, isReadOnly false, no image path or bitmap, and a bottom sheet typed
 * PROJECT. projectImagePath and projectImageBitmap are separate nullable fields, and nothing here
 * keeps them in step. convertDialogData is the only dialog data field declared var, so it alone
 * can be replaced with a new instance.
 */
class ProjectUiItem(
    var meonToolbarData: MeonToolbarData = MeonToolbarData(),
    var projectImagePath: String? = null,
    var projectImageBitmap: Bitmap? = null,
    @DrawableRes val defaultProjectImageRes: Int = R.drawable.project_no_image,
    var shouldShowImageOptionsDialog: Boolean = false,
    val imagePickOptionsDialogData: ImagePickOptionsDialogData = ImagePickOptionsDialogData(),
    var shouldShowClientDetailsDialog: Boolean = false,
    val clientDetailsData: ClientDetailsData = ClientDetailsData(),
    @DrawableRes val noEntityImageRes: Int = R.drawable.ic_home_empty,
    @StringRes val tapToCreateRes: Int = R.string.navigation_emptyWorkspace,
    var shouldShowCreateDialog: Boolean = false,
    val createDialogData: CreateDialogData = CreateDialogData(),
    var shouldShowCreateButton: Boolean = false,
    var shouldShowBottomSheetDialog: Boolean = false,
    val bottomSheetDialogData: BottomSheetDialogData = BottomSheetDialogData(sheetType = BottomSheetType.PROJECT),
    var shouldShowRenameDialog: Boolean = false,
    val renameDialogData: RenameDialogData = RenameDialogData(),
    var shouldShowMoveDialog: Boolean = false,
    val moveDialogData: MoveDialogData = MoveDialogData(),
    var shouldShowSortDialog: Boolean = false,
    val sortDialogData: SortDialogData = SortDialogData(),
    var shouldShowInfoSnackbar: Boolean = false,
    var snackBarMessageId: Int = 0,
    var shouldShowConvertDialog: Boolean = false,
    var convertDialogData: ConvertDialogData = ConvertDialogData(),
    var canvasDataForResult: CanvasDataForResult? = null,
    var isReadOnly: Boolean = false,
) : BaseUiItem()
