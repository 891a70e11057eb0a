/*
 * Holds the trash screen state: toolbar data, show flags for the bottom sheet and pro dialog,
 * their data, and a deletion day count.
 */
package com.bosch.ptmt.measron.ui.trash

import com.bosch.ptmt.measron.ui.base.BaseUiItem
import com.bosch.ptmt.measron.ui.base.BottomSheetDialogData
import com.bosch.ptmt.measron.ui.base.MeonToolbarData
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetType

/**
 * The flags, toolbar data and deletedAfterXDays (7 by default) are var, so they can change in
 * place. The dialog data is fixed at construction.
 */
class TrashUiItem(
    var meonToolbarData: MeonToolbarData = MeonToolbarData(),
    var shouldShowBottomSheetDialog: Boolean = false,
    val bottomSheetDialogData: BottomSheetDialogData = BottomSheetDialogData(
        sheetType = BottomSheetType.TRASH_BIN
    ),
    var shouldShowTrashProDialog: Boolean = false,
    val trashProDialogData: TrashProDialogData = TrashProDialogData(),
    var deletedAfterXDays: Int = 7
) : BaseUiItem()
