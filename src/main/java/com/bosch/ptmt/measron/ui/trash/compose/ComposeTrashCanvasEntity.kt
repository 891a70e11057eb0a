/*
 * Renders one trashed canvas as a fixed 163 by 220 dp white card showing its thumbnail, days until
 * deletion, title and modified date, with a round more button in the top-end corner. Pressing that
 * button always asks the bottom sheet interaction to open a workspace sheet for the entity. On
 * tablets it also shows a tooltip anchored to the card's recorded window position and size.
 * Choosing a tooltip item forwards the item back to the same interaction and hides the tooltip, as
 * dismissing it does.
 */
package com.bosch.ptmt.measron.ui.trash.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.bosch.ptmt.measron.ui.base.BottomSheetDialogData
import com.bosch.ptmt.measron.ui.base.UICanvasEntity
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetType
import com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.canvas.ComposeCanvasThumbnail
import com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.common.ComposeDaysUntilDeleted
import com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.common.ComposeEntityModifiedDate
import com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.common.ComposeEntityTitle
import com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.common.ComposeMoreRoundButton
import com.bosch.ptmt.measron.ui.compose.components.tooltip.ComposeBottomSheetTooltip
import com.bosch.ptmt.measron.ui.compose.components.tooltip.ComposeMeonTooltip
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschColorScheme

@Composable
fun ComposeTrashCanvasEntity(
    entity: UICanvasEntity,
    bottomSheetDialogInteraction: BottomSheetDialogInteraction,
    isTablet: Boolean,
    bottomSheetDialogData: BottomSheetDialogData
) {
    // These three states are remembered so they survive recomposition; the anchor starts at zero
    // offset and zero size until the first layout pass fills it in.
    val showTooltip = remember { mutableStateOf(false) }
    val buttonPosition = remember { mutableStateOf(Offset.Zero) }
    val buttonSize = remember { mutableStateOf(IntSize.Zero) }
    Box(
        modifier = Modifier
            .size(
                width = 163.dp,
                height = 220.dp
            )
            .background(color = Color.White)
            .clickable(onClick = { })
            .onGloballyPositioned { layoutCoordinates ->
                buttonPosition.value = layoutCoordinates.positionInWindow()
                // Offset and size are measured from the whole card Box in window coordinates, not
                // from the more button, and are refreshed on every layout pass so the tooltip
                // follows the card if it moves.
                buttonSize.value = layoutCoordinates.size
            }
    ) {
        Column {
            // This is the only weighted child of the outer Column, so it takes all the height left
            // after the unweighted rows below it.
            Column(modifier = Modifier.weight(2.2f)) {
                ComposeCanvasThumbnail(entity)
            }
            ComposeDaysUntilDeleted(entity.data.daysUntilDeleted)
            ComposeEntityTitle(
                name = entity.data.name,
                color = LocalBoschColorScheme.current.trash_entity_title
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(32.dp)
                    .padding(start = 8.dp, end = 8.dp, bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The date is shown through its toString form, so its format depends on the date
                // type's own string conversion.
                ComposeEntityModifiedDate(
                    date = entity.data.date.toString(),
                    color = LocalBoschColorScheme.current.trash_entity_title,
                    parentModifier = Modifier.fillMaxWidth()
                )
            }
        }
        // Declared after the Column inside the Box so it is drawn on top of the thumbnail, pinned
        // to the top-end corner.
        ComposeMoreRoundButton(
            entity = entity,
            parentModifier = Modifier.align(Alignment.TopEnd),
            onClick = {
                bottomSheetDialogInteraction.openBottomSheetDialog(entity, BottomSheetType.WORKSPACE)
                if (isTablet) {
                    // On phones only the bottom sheet opens and the tooltip stays hidden.
                    showTooltip.value = true
                }
            }
        )
    }
    // Composed outside the Box and positioned from the recorded anchor, so it shows only after a
    // tablet click has set the flag.
    if (showTooltip.value) {
        ComposeMeonTooltip(
            anchorOffset = buttonPosition.value,
            anchorSize = buttonSize.value,
            content = {
                ComposeBottomSheetTooltip(
                    bottomSheetDialogData = bottomSheetDialogData,
                    onClick = { index, entity ->
                        bottomSheetDialogInteraction.onBottomSheetItemClicked(
                            index,
                            bottomSheetDialogData.sheetType,
                            entity
                        )
                        showTooltip.value = false
                    }
                )
            },
            onDismiss = {
                showTooltip.value = false
            }
        )
    }
}
