/*
 * Renders one canvas card as a fixed-size white box: a thumbnail, the title, and an info row with
 * the modified date and a cloud icon, plus a more button in the top-end corner. Tapping the card
 * opens the canvas for editing, but only when it is neither shadowed nor read-only. The more
 * button asks for the workspace bottom sheet, and on tablets it also shows a tooltip anchored to
 * the card's window bounds, which onGloballyPositioned records. Tooltip visibility is local
 * remembered state, cleared on dismiss or after an item is chosen. Tapping the cloud icon on a
 * read-only canvas opens the convert dialog.
 */
package com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.canvas

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.base.BottomSheetDialogData
import com.bosch.ptmt.measron.ui.base.UICanvasEntity
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetType
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.ConvertDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.canvas.interfaces.CanvasEntityInteraction
import com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.common.ComposeEntityCloudStatusIcon
import com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.common.ComposeEntityModifiedDate
import com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.common.ComposeEntityTitle
import com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.common.ComposeMoreRoundButton
import com.bosch.ptmt.measron.ui.compose.components.tooltip.ComposeBottomSheetTooltip
import com.bosch.ptmt.measron.ui.compose.components.tooltip.ComposeMeonTooltip

@Composable
fun ComposeCanvasEntity(
    entity: UICanvasEntity,
    canvasEntityInteraction: CanvasEntityInteraction,
    convertDialogInteraction: ConvertDialogInteraction,
    bottomSheetDialogInteraction: BottomSheetDialogInteraction,
    isTablet: Boolean,
    bottomSheetDialogData: BottomSheetDialogData
) {
    // These values are remembered so they survive recomposition. Position and size stay at zero
    // until the first layout pass reports the card's bounds.
    val showBottomSheetTooltip = remember { mutableStateOf(false) }
    val buttonPosition = remember { mutableStateOf(Offset.Zero) }
    val buttonSize = remember { mutableStateOf(IntSize.Zero) }

    // Both checks are needed because a shadowed card or a read-only canvas must ignore taps. Only
    // an editable, unshadowed entity passes its name and uuid to editCanvas.
    val onItemClicked = {
        if(!entity.shouldShowEntityShadow && !entity.data.isReadOnly) {
            canvasEntityInteraction.editCanvas(
                entity.data.name,
                entity.data.uuid
            )
        }
    }

    // The card has a fixed size of 163 by 220 dp, and the clickable covers the whole card area.
    val modifier = Modifier
        .size(163.dp, 220.dp)
        .background(Color.White)
        .clickable { onItemClicked() }

    // The callback is remembered on the two state holders, so the same lambda is reused across
    // recompositions. It stores the card's top-left corner in window coordinates and its size in
    // pixels, and the tooltip is anchored to these.
    Box(
        modifier = modifier.onGloballyPositioned(
            remember(buttonPosition, buttonSize) {
                { coordinates: LayoutCoordinates ->
                    buttonPosition.value = coordinates.positionInWindow()
                    buttonSize.value = coordinates.size
                }
            }
        ),
        contentAlignment = Alignment.TopStart
    ) {

        Column {
            // This is the only weighted child, so the thumbnail gets all the height left after the
            // title and the 32 dp info row are measured.
            Column(
                modifier = Modifier.weight(2.2f)
            ) {
                ComposeCanvasThumbnail(
                    entity = entity,
                )
            }
            ComposeEntityTitle(
                name = entity.data.name,
                color = Color.Black
            )
            ComposeCanvasInfo(entity, convertDialogInteraction)
        }
        // It is declared after the Column inside the Box, so it is drawn above the thumbnail at
        // the top-end corner.
        ComposeMoreRoundButton(
            entity = entity,
            parentModifier = Modifier
                .align(Alignment.TopEnd),
            onClick = {
                bottomSheetDialogInteraction.openBottomSheetDialog(
                    entity,
                    BottomSheetType.WORKSPACE
                )
                if(isTablet) {
                    // The tooltip appears only on tablets, alongside the bottom sheet request. On
                    // phones the flag stays false.
                    showBottomSheetTooltip.value = true
                }
            }
        )
        if (showBottomSheetTooltip.value) {
            // The tooltip is anchored to the whole card's window offset and size, not to the
            // button's own bounds. A chosen item is forwarded with the TOOLTIP_SHARE type instead
            // of WORKSPACE, and the tooltip is then hidden.
            ComposeMeonTooltip(
                anchorOffset = buttonPosition.value,
                anchorSize = buttonSize.value,
                content = {
                    ComposeBottomSheetTooltip(bottomSheetDialogData = bottomSheetDialogData) { buttonName, item ->
                        bottomSheetDialogInteraction.onBottomSheetItemClicked(buttonName, BottomSheetType.TOOLTIP_SHARE, item)
                        showBottomSheetTooltip.value = false
                    }
                },
                onDismiss = remember(showBottomSheetTooltip) { {showBottomSheetTooltip.value = false} }
            )
        }
        // The overlay is drawn last, so it tints all the card content with the white colour at
        // half alpha. matchParentSize sizes it to the card without changing how the Box is
        // measured. A plain background does not consume taps, so onItemClicked checks the shadow
        // flag itself.
        if(entity.shouldShowEntityShadow){
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(colorResource(R.color.boschWhite).copy(alpha = 0.5f))
            )
        }
    }
}

// ------------------ ----------------- ----------------- Modified Date ----------------- ----------------- ------------------

@Composable
private fun ComposeCanvasInfo(entity: UICanvasEntity,convertDialogInteraction: ConvertDialogInteraction) {
    // The row is a fixed 32 dp tall with 8 dp padding at the start, end and bottom. The date comes
    // first, and a Box then fills the remaining width so the icon can sit at its end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(32.dp)
            .padding(
                start = 8.dp,
                end = 8.dp,
                bottom = 8.dp,
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The date is passed as toString() output, so its text format follows the date type's own
        // toString.
        ComposeEntityModifiedDate(
            date = entity.data.date.toString(),
            color = Color.Black,
            parentModifier = Modifier
        )
        // --------------- ----------------- ----------------- Cloud Icon ----------------- -----------------
        Box(modifier = Modifier.fillMaxSize()) {
            ComposeEntityCloudStatusIcon(
                iconRes = entity.data.iconRes,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .clickable {
                        // Only read-only canvases react to a tap on the icon, opening the convert
                        // dialog with isProject false. For editable canvases the tap does nothing.
                        if (entity.data.isReadOnly) {
                            convertDialogInteraction.openConvertDialog(
                                isProject = false,
                                entity = entity
                            )
                        }
                    }
            )
        }
    }
}
