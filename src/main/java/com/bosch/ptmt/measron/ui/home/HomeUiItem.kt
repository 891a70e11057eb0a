/*
 * Holds the state a home screen reads to draw itself: fixed drawable and string resource ids for
 * the empty view, section headers and trash card, plus a visibility flag paired with the data for
 * each banner, dialog and snackbar. Callers change what is shown by flipping flags and editing
 * data on one instance, since most fields are mutable.
 */
package com.bosch.ptmt.measron.ui.home

import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.base.BaseUiItem
import com.bosch.ptmt.measron.ui.base.BottomSheetDialogData
import com.bosch.ptmt.measron.ui.base.ConvertDialogData
import com.bosch.ptmt.measron.ui.base.CreateDialogData
import com.bosch.ptmt.measron.ui.base.InfoBannerData
import com.bosch.ptmt.measron.ui.base.MeonToolbarData
import com.bosch.ptmt.measron.ui.base.MoveDialogData
import com.bosch.ptmt.measron.ui.base.RenameDialogData
import com.bosch.ptmt.measron.ui.base.SortDialogData
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetType

/**
 * Every visibility flag defaults to false, so a newly built item shows no banner, dialog or
 * snackbar. The bottom sheet, create, move, rename and sort dialog data are val fields, so changes
 * must happen inside those existing objects. The banner, convert, expiry and toolbar data are var
 * fields and can be replaced whole. The bottom sheet starts with the workspace sheet type, and
 * both result fields start null.
 */
class HomeUiItem(
    val noEntityImageRes: Int = R.drawable.ic_home_empty,
    val tapToCreateRes: Int = R.string.navigation_emptyWorkspaceOrProject,
    val entitiesHeaderRes: Int = R.string.section_projectsAndWorkspaces,
    val trashHeaderRes: Int = R.string.others,
    val trashCardData: TrashCardData = TrashCardData(),

    var shouldShowInfoBanner: Boolean = false,
    var infoBannerData: InfoBannerData = InfoBannerData(),

    var shouldShowConvertDialog: Boolean = false,
    var convertDialogData: ConvertDialogData = ConvertDialogData(),

    var shouldShowExpiryDialog: Boolean = false,
    var expiryDialogData: ExpiryDialogData = ExpiryDialogData(),

    var shouldShowBottomSheetDialog: Boolean = false,
    val bottomSheetDialogData: BottomSheetDialogData = BottomSheetDialogData(sheetType = BottomSheetType.WORKSPACE),

    var shouldShowCreateDialog: Boolean = false,
    val createDialogData: CreateDialogData = CreateDialogData(),

    var shouldShowMoveDialog: Boolean = false,
    val moveDialogData: MoveDialogData = MoveDialogData(),

    var shouldShowRenameDialog: Boolean = false,
    val renameDialogData: RenameDialogData = RenameDialogData(),

    var shouldShowSortDialog: Boolean = false,
    val sortDialogData: SortDialogData = SortDialogData(),

    var shouldShowDeleteSnackbar: Boolean = false,
    var deleteSnackbarMessage: String = "",

    var shouldShowInfoSnackbar: Boolean = false,
    var snackBarMessageId: Int = 0,

    var meonToolbarData: MeonToolbarData = MeonToolbarData(),

    var projectDataForResult: EditProjectForResultData? = null,
    var canvasDataForResult: CanvasDataForResult? = null
) : BaseUiItem()
