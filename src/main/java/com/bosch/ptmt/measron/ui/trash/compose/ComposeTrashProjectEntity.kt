/*
 * Renders one fixed-size trash card for a project, with a thumbnail, the days-until-deleted label,
 * the title and an info row holding the modified date and an optional canvas count. The overflow
 * button always opens the project bottom sheet through the supplied interaction. On tablets it
 * also raises a tooltip that uses a window position and size recorded in remembered state. A
 * tooltip item click goes to the same interaction and then closes the tooltip, so both paths share
 * one handler for sheet actions.
 */
package com.bosch.ptmt.measron.ui.trash.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.bosch.ptmt.measron.ui.base.BottomSheetDialogData
import com.bosch.ptmt.measron.ui.base.UIProjectEntity
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetType
import com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.common.ComposeDaysUntilDeleted
import com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.common.ComposeEntityModifiedDate
import com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.common.ComposeEntityTitle
import com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.common.ComposeMoreRoundButton
import com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.project.ComposeProjectThumbnail
import com.bosch.ptmt.measron.ui.compose.components.tooltip.ComposeBottomSheetTooltip
import com.bosch.ptmt.measron.ui.compose.components.tooltip.ComposeMeonTooltip
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschColorScheme
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography

@Composable
fun ComposeTrashProjectEntity(
    entity: UIProjectEntity,
    bottomSheetDialogInteraction: BottomSheetDialogInteraction,
    isTablet: Boolean,
    bottomSheetDialogData: BottomSheetDialogData
){
    // Held in remembered state so the flag survives recomposition. Only the overflow button sets
    // it to true, and only on tablets.
    val showTooltip = remember { mutableStateOf(false) }
    val buttonPosition = remember { mutableStateOf(Offset.Zero) }
    val buttonSize = remember { mutableStateOf(IntSize.Zero) }
    // Keyed on the two remembered state holders, which keep the same identity, so the callback is
    // built once and not on every recomposition.
    val onPositioned = remember(buttonPosition, buttonSize) {
        { coordinates: LayoutCoordinates ->
            buttonPosition.value = coordinates.positionInWindow()
            buttonSize.value = coordinates.size
        }
    }
    // The positioning callback is attached to this outer box, not to the overflow button. The
    // recorded position and size therefore describe the whole 163 by 220 dp card.
    Box(
        modifier = Modifier
            .size(
                width = 163.dp,
                height = 220.dp,
            )
            .background(Color.White)
            .clickable(onClick = {})
            .onGloballyPositioned(onPositioned),
        contentAlignment = Alignment.TopStart
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // This is the only weighted child, so the thumbnail takes all the height left after
            // the label, title and info row are measured. The 2.2 value only matters against other
            // weighted siblings.
            Column(Modifier.weight(2.2f)) {
                ComposeProjectThumbnail(entity = entity)
            }
           ComposeDaysUntilDeleted(entity.data.daysUntilDeleted)
            ComposeEntityTitle(
                entity.data.name,
                LocalBoschColorScheme.current.trash_entity_title
            )
            ComposeProjectInfo(entity)
        }
        // Declared after the column inside the same box, so it is drawn on top of the thumbnail in
        // the top-end corner.
        ComposeMoreRoundButton(
            entity,
            parentModifier = Modifier.align(Alignment.TopEnd),{
                bottomSheetDialogInteraction.openBottomSheetDialog(entity, BottomSheetType.PROJECT)
                // Phones get only the bottom sheet. Tablets get the sheet call and also the
                // anchored tooltip.
                if (isTablet){
                    showTooltip.value = true
                }
            })
    }
    if (showTooltip.value) {
        // Keyed on the state holder, so the same dismiss lambda is reused while the tooltip stays
        // open.
        val onDismiss = remember(showTooltip) { { showTooltip.value = false } }
        ComposeMeonTooltip(
            buttonPosition.value,
            buttonSize.value,
            content = {
                ComposeBottomSheetTooltip(
                    bottomSheetDialogData,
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
            onDismiss = onDismiss
        )
    }
}

@Composable
private fun ComposeProjectInfo(entity: UIProjectEntity) {
    Row(
        Modifier
            .fillMaxWidth()
            .height(32.dp)
            .padding(
                start = 8.dp,
                end = 8.dp,
                bottom = 8.dp
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // Weight 2 lets the date take all width not used by the unweighted canvas count, which
        // keeps the count pushed to the end.
        ComposeEntityModifiedDate(
            entity.data.date.toString(),
            LocalBoschColorScheme.current.trash_entity_title,
            parentModifier = Modifier.weight(2f)
        )
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            ComposeCanvasCountComponent(entity)
        }
    }
}
@Composable
private fun ComposeCanvasCountComponent(entity: UIProjectEntity) {
    // Zero is never a valid Android resource ID. In that case nothing is emitted, neither the icon
    // nor the number, and the date stands alone in the row.
    if (entity.canvasCountIconRes == 0)
        return
    Row(
        modifier = Modifier.height(24.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Decorative only, because the count text next to it carries the information.
        Image(
            painter = painterResource(entity.canvasCountIconRes),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            contentScale = ContentScale.Fit
        )
        Text(
            text = entity.canvasCountInProject.toString(),
            color = LocalBoschColorScheme.current.trash_entity_title,
            style = LocalBoschTypography.current.labelS,
            textAlign = TextAlign.Center,
        )
    }
}
