/*
 * Carries the settings for one bottom sheet dialog: the drag colour and button label ids are fixed
 * vals, while cancel label, title, entity, flags, type and items stay mutable.
 */
package com.bosch.ptmt.measron.ui.base

import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetType

/**
 * sheetType has no default, so every construction must pass it; items is a Set, so equal
 * BottomSheetItem values appear only once.
 */
data class BottomSheetDialogData(
    val dragColorRes: Int = R.color.bottom_sheet_tile,
    var cancelResId: Int = R.string.cancel,
    var title: String = "",
    var entity: UIEntity? = null,
    var shouldShowProBtn: Boolean = false,
    var shouldShowDoNotShowBtn: Boolean = false,
    val btnUpgradeToProRes: Int = R.string.button_upgradeToPRO,
    val btnDoNotShowThisAgainRes: Int = R.string.do_not_show_again,
    val shareItemXRes: Int = R.string.share_itemX,
    var sheetType: BottomSheetType,
    var items: Set<BottomSheetItem> = emptySet()
)
