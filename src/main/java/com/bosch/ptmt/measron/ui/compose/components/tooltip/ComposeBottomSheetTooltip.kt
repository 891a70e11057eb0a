package com.bosch.ptmt.measron.ui.compose.components.tooltip

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bosch.ptmt.measron.ui.base.BottomSheetDialogData
import com.bosch.ptmt.measron.ui.base.UIEntity
import com.bosch.ptmt.measron.ui.compose.components.bottomSheet.ComposeItemIcon
import com.bosch.ptmt.measron.ui.compose.components.bottomSheet.ComposeItemText

/**
 * The items of a bottom sheet shown inside a tooltip (tablets). A tap hands back the item's text
 * resource id and the sheet's entity; hidden items are left out and disabled ones do not react.
 */
@Composable
fun ComposeBottomSheetTooltip(
    bottomSheetDialogData: BottomSheetDialogData,
    onClick: (textRes: Int, entity: UIEntity?) -> Unit
) {
    Column(
        modifier = Modifier.padding(vertical = 8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        bottomSheetDialogData.items.filter { it.isItemVisible }.forEach { item ->
            Row(
                modifier = Modifier
                    .clickable(enabled = !item.isItemDisabled) {
                        onClick(item.textRes, bottomSheetDialogData.entity)
                    }
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                ComposeItemIcon(item.iconRes)
                ComposeItemText(item.textRes, item.textResAddOn, item.textResColor)
            }
        }
    }
}
