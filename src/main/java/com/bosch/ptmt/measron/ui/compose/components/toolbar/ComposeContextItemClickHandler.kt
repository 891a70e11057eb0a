package com.bosch.ptmt.measron.ui.compose.components.toolbar

import androidx.compose.runtime.MutableState
import com.bosch.ptmt.measron.ui.base.BottomSheetDialogData
import com.bosch.ptmt.measron.ui.base.UIEntity
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetDialogInteraction

/**
 * Handles a click on an item of the bottom sheet dialog, forwards it to the
 * [interaction] implementation, if any, and hides the tooltip.
 */
internal class ComposeContextItemClickHandler(
    private val interaction: BottomSheetDialogInteraction?,
    private val data: BottomSheetDialogData,
    private val showTooltip: MutableState<Boolean>
) : (Int, UIEntity) -> Unit {
    override fun invoke(position: Int, item: UIEntity) {
        // A null interaction drops the click, but the tooltip is still hidden, so tapping any
        // context item always dismisses it.
        interaction?.onBottomSheetItemClicked(position, data.sheetType, item)
        // Hide tooltip on context item tap
        showTooltip.value = false
    }
}
