/*
 * Renders one fixed-size home-screen card for a project and routes its taps to the supplied
 * interaction objects. ComposeProjectEntity stacks the thumbnail, a more-options button and a
 * white footer holding the title, modified date, canvas count and cloud status icon. Tapping the
 * card opens the project and passes the move source ids only while a move is in progress. The more
 * button opens a project bottom sheet and, on tablets, also shows a tooltip anchored to the card's
 * measured window bounds. The tooltip state is held in remembered values, so it resets when the
 * card leaves composition.
 */
package com.bosch.ptmt.measron.ui.home.compose.entity

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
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
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.ConvertDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.common.ComposeEntityCloudStatusIcon
import com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.common.ComposeEntityModifiedDate
import com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.common.ComposeEntityTitle
import com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.common.ComposeMoreRoundButton
import com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.project.ComposeProjectThumbnail
import com.bosch.ptmt.measron.ui.compose.components.tooltip.ComposeBottomSheetTooltip
import com.bosch.ptmt.measron.ui.compose.components.tooltip.ComposeMeonTooltip
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography
import com.bosch.ptmt.measron.ui.home.HomeInteraction

/**
 * Compose version of the Home Project Entity.
 */
@Composable
fun ComposeProjectEntity(
    entity: UIProjectEntity,
    interaction: HomeInteraction,
    bottomSheetDialogInteraction: BottomSheetDialogInteraction,
    convertDialogInteraction: ConvertDialogInteraction,
    sourceCanvasUUID: String?,
    sourceProjectUUID: String?,
    isMoveAction: Boolean,
    isTablet: Boolean,
    bottomSheetDialogData: BottomSheetDialogData
) {
    // Tooltip visibility becomes true only on tablets, through the more button, and goes back to
    // false when an option is picked or the tooltip is dismissed.
    val showTooltip = remember { mutableStateOf(false) }
    // Holds the window position and pixel size of the whole outer card, not the button.
    // onGloballyPositioned below refreshes them on each layout pass, and the tooltip uses them as
    // its anchor.
    val buttonPosition = remember { mutableStateOf(Offset.Zero) }
    val buttonSize = remember { mutableStateOf(IntSize.Zero) }

    Box(
        modifier = Modifier.size(
            width = 163.dp,
            height = 220.dp
        ).background(
            color = Color.White
        ).clickable {
            // During a move flow the move dialog is dismissed before editProject is called.
            if (isMoveAction) {
                interaction.dismissMoveDialog()
            }
            // The move source ids are forwarded only when isMoveAction is true. Otherwise both are
            // null, even if sourceCanvasUUID or sourceProjectUUID hold values.
            interaction.editProject(
                name = entity.data.name,
                uuid = entity.data.uuid,
                imageFileName = entity.data.imagePath,
                moveCanvasUUID = if (isMoveAction) sourceCanvasUUID else null,
                movingProjectUUID = if (isMoveAction) sourceProjectUUID else null
            )
        }.onGloballyPositioned { coordinates ->
            buttonPosition.value = coordinates.positionInWindow()
            // The size is in pixels (IntSize), while the card itself is declared as 163 by 220 dp.
            buttonSize.value = coordinates.size
        }
    ) {
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            // The thumbnail is drawn first, so the button and footer placed after it in the same
            // Box paint on top of it.
            ComposeProjectThumbnail(
                entity
            )

            ComposeMoreRoundButton(
                entity = entity,
                parentModifier = Modifier.align(Alignment.TopEnd)
            ) {
                // The bottom sheet opens on every device, and on tablets the tooltip is shown in
                // addition to it.
                bottomSheetDialogInteraction.openBottomSheetDialog(entity, BottomSheetType.PROJECT)
                // On tablets the options are also shown as a tooltip anchored to this card
                if (isTablet) {
                    showTooltip.value = true
                }
            }

            // A fixed 68 dp footer is pinned to the bottom-left over the thumbnail, and its white
            // background covers the image behind it.
            Column(
                modifier = Modifier.height(
                    height = 68.dp
                ).align(
                    alignment = Alignment.BottomStart
                ).background(
                    color = Color.White
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ComposeEntityTitle(
                    name = entity.data.name,
                    color = Color.Black
                )
                ComposeProjectInfo(
                    entity = entity,
                    interaction = convertDialogInteraction
                )
            }
        }
        // The tooltip sits in the outer Box rather than the inner one and is composed only while
        // showTooltip is true.
        if(showTooltip.value) {
            ComposeMeonTooltip(
                anchorOffset = buttonPosition.value,
                anchorSize = buttonSize.value,
                content = {
                    ComposeBottomSheetTooltip(bottomSheetDialogData) { option, entity ->
                        bottomSheetDialogInteraction.onBottomSheetItemClicked(
                            textRes = option,
                            sheetType = bottomSheetDialogData.sheetType,
                            entity = entity
                        )
                        // The tooltip closes right after the option is forwarded. The entity
                        // forwarded above is the lambda's own argument from
                        // ComposeBottomSheetTooltip, which shadows the card's entity parameter.
                        showTooltip.value = false
                    }
                },
                onDismiss = {
                    showTooltip.value = false
                }
            )
        }
    }
}

/**
 * This footer row sits under the title, with the modified date on the left and the canvas count
 * and cloud icon grouped on the right.
 */
@Composable
private fun ComposeProjectInfo(
    entity: UIProjectEntity,
    interaction: ConvertDialogInteraction
) {
    // The row is 32 dp tall with 8 dp bottom padding, which leaves 24 dp for content and matches
    // the 24 dp canvas count row.
    Row(
        modifier = Modifier.fillMaxWidth().height(
            height = 32.dp
        ).padding(
            start = 8.dp, end = 8.dp, bottom = 8.dp
        ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The date text is entity.data.date.toString(), so its format is whatever that type's
        // toString produces. As the only weighted child, weight 2f gives it all the width left
        // after the right-hand group is measured.
        ComposeEntityModifiedDate(
            date = entity.data.date.toString(),
            color = Color.Black,
            parentModifier = Modifier.weight(2f)
        )
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            ComposeCanvasCountComponent(
                entity = entity
            )
            // Every entity consumes the tap, but only read-only ones open the convert dialog,
            // marked as a project conversion.
            ComposeEntityCloudStatusIcon(
                iconRes = entity.data.iconRes,
                modifier = Modifier.padding(
                    start = 12.dp
                ).clickable {
                    if (entity.data.isReadOnly)
                        interaction.openConvertDialog(isProject = true, entity = entity)
                }
            )
        }
    }
}

/**
 * The canvas count icon and number are shown only when canvasCountIconRes is non-zero. With 0
 * nothing is emitted, and the cloud icon becomes the first item of the right-hand group.
 */
@Composable
private fun ComposeCanvasCountComponent(
    entity: UIProjectEntity
) {
    if (entity.canvasCountIconRes != 0) {
        Row(
            modifier = Modifier.height(
                height = 24.dp
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = entity.canvasCountIconRes),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                contentScale = ContentScale.Fit,
            )
            // The count is printed with toString(), so a project with 3 canvases reads "3" next to
            // the 24 dp icon.
            Text(
                text = entity.canvasCountInProject.toString(),
                color = Color.Black,
                textAlign = TextAlign.Center,
                style = LocalBoschTypography.current.labelS
            )
        }
    }
}
