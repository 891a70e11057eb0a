/*
 * Shows a full-width bottom sheet of "create" choices while shouldShowCreateDialog is true: a
 * header with a title and a cancel label, then a row of tappable icon-and-label items taken from
 * CreateDialogData. Tapping an item picks the project or canvas callback by the item's text
 * resource. Closing the sheet ends in CreateDialogInteraction.dismissCreateDialog, and the caller
 * is expected to turn the flag back to false. A LaunchedEffect keyed on the flag runs the sheet's
 * show and hide animations and sets the navigation bar to white when the sheet opens.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.bosch.ptmt.measron.ui.compose.components.dialogs

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.base.CreateDialogData
import com.bosch.ptmt.measron.ui.base.CreateDialogItem
import com.bosch.ptmt.measron.ui.compose.components.AdaptiveWidthView
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.CreateCanvasInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.CreateDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.CreateProjectInteraction
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kotlinx.coroutines.launch

@Composable
fun ComposeCreateDialog(
    shouldShowCreateDialog: Boolean,
    data: CreateDialogData,
    dialogInteraction: CreateDialogInteraction,
    createProjectInteraction: CreateProjectInteraction?,
    createCanvasInteraction: CreateCanvasInteraction,
) {
    val coroutineScope = rememberCoroutineScope()
    // Skipping the partially expanded state makes show() open the sheet straight to full height,
    // with no half-height stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val systemUiController = rememberSystemUiController()
    if (shouldShowCreateDialog) {
        // The sheet is composed only while the flag is true, so when the caller sets it to false
        // the sheet leaves composition on the next recomposition.
        ModalBottomSheet(
            onDismissRequest = {
                coroutineScope.launch {
                    // hide() suspends until the slide-out animation ends, so the owner is told to
                    // dismiss only after the sheet is off screen; calling dismiss first would drop
                    // the sheet from composition partway through the animation.
                    sheetState.hide()
                    dialogInteraction.dismissCreateDialog()
                }
            },
            modifier = Modifier.fillMaxWidth(),
            sheetState = sheetState,
            shape = RectangleShape,
            containerColor = Color.White,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 30.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                AdaptiveWidthView {
                    ComposeSortHeaderSection(
                        titleRes = data.titleRes,
                        cancelRes = data.cancelRes,
                        dialogInteraction = dialogInteraction
                    )
                    ComposeCreateDialogItems(
                        data = data,
                        createProjectInteraction = createProjectInteraction,
                        createCanvasInteraction = createCanvasInteraction
                    )
                }
            }
        }
    }

    // Re-runs each time the flag changes, and on first composition; true sets the bar color and
    // animates the sheet open, false animates it closed.
    LaunchedEffect(shouldShowCreateDialog) {
        coroutineScope.launch {
            if (shouldShowCreateDialog) {
                systemUiController.setNavigationBarColor(Color.White)
                sheetState.show()
            } else {
                sheetState.hide()
            }
        }
    }
}

@Composable
private fun ComposeCreateDialogItems(
    data: CreateDialogData,
    createProjectInteraction: CreateProjectInteraction?,
    createCanvasInteraction: CreateCanvasInteraction,
) {
    Row(
        modifier = Modifier.padding(start = 64.dp, end = 64.dp, bottom = 24.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Each item gets weight 1f, so all items split the row width equally after the 64dp side
        // padding; with two items each one takes half.
        data.items.forEach { item ->
            ComposeDialogItem(
                createProjectInteraction = createProjectInteraction,
                createCanvasInteraction = createCanvasInteraction,
                item = item,
                modifier = Modifier.weight(1f)
            )
        }
    }
}

@Composable
private fun ComposeDialogItem(
    createProjectInteraction: CreateProjectInteraction?,
    createCanvasInteraction: CreateCanvasInteraction,
    item: CreateDialogItem,
    modifier: Modifier
) {
    // Used with indication = null, so tapping an item shows no ripple or other press feedback.
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier = modifier.clickable(interactionSource = interactionSource,
            indication = null) {
            // Dispatch is by the item's text resource, not its position; an item whose label is
            // neither R.string.project nor R.string.workspace does nothing when tapped.
            when(item.textRes) {
                // createProjectInteraction is nullable; when it is null, tapping the project item
                // has no effect.
                R.string.project -> { createProjectInteraction?.createProject() }
                R.string.workspace -> { createCanvasInteraction.createCanvas() }
            }
        },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ComposeItemIcon(iconRes = item.iconRes)
        ComposeItemText(textRes = item.textRes)
    }
}

@Composable
private fun ComposeItemIcon(iconRes: Int) {
    // A resource id of 0 means no icon, so nothing is drawn and the label moves up within the
    // centered column.
    if (iconRes != 0) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(104.dp)
        )
    }
}

@Composable
private fun ComposeItemText(textRes: Int) {
    // A label id of 0 leaves the item without text, which also means its click can match neither
    // case in ComposeDialogItem.
    if (textRes != 0) {
        Text(
            text = stringResource(textRes),
            color = colorResource(R.color.boschBlue50),
            style = LocalBoschTypography.current.labelM
        )
    }
}

@Composable
private fun ComposeSortHeaderSection(
    titleRes: Int,
    cancelRes: Int,
    dialogInteraction: CreateDialogInteraction
) {
    // The whole header is left out if either resource is 0, so a title never appears without its
    // cancel action, and the reverse.
    if(titleRes == 0 || cancelRes == 0) return
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(titleRes),
            modifier = Modifier.alignByBaseline(),
            color = Color.Black,
            style = LocalBoschTypography.current.labelLHeadline,
            textAlign = TextAlign.Start
        )
        val interactionSource = remember { MutableInteractionSource() }
        Text(
            text = stringResource(cancelRes),
            modifier = Modifier
                .alignByBaseline()
                .clickable(interactionSource = interactionSource,
                    indication = null) {
                    // Unlike onDismissRequest, this calls dismiss without calling hide() first;
                    // the sheet then animates closed through the LaunchedEffect only if it is
                    // still composed when the flag turns false.
                    dialogInteraction.dismissCreateDialog()
                },
            color = Color.Black,
            style = LocalBoschTypography.current.labelM,
            textAlign = TextAlign.End
        )
    }
}
