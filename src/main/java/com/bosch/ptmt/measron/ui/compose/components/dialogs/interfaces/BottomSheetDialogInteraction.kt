/*
 * Contract for opening, dismissing and handling item clicks in bottom sheets, each chosen by a
 * BottomSheetType. Dismiss may omit the type.
 */
package com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces

import com.bosch.ptmt.measron.ui.base.UIEntity

interface BottomSheetDialogInteraction {
    fun openBottomSheetDialog(entity: UIEntity, sheetType: BottomSheetType)
    fun dismissBottomSheetDialog(sheetType: BottomSheetType? = null)
    fun onBottomSheetItemClicked(textRes: Int, sheetType: BottomSheetType, entity: UIEntity?)
}
