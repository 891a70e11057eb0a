/*
 * Shows a full-width modal bottom sheet for renaming an entity, with a title row, a close label
 * and a name input, and shows it only while the caller's flag is true. A LaunchedEffect keyed on
 * that flag requests focus for the input, sets the system bar colour and shows or hides the sheet
 * state. Swiping away, tapping outside and tapping the close label all report to the interaction's
 * dismissBottomSheetRename. The sheet never clears the flag itself. Each edit of the name is kept
 * in local state and also forwarded to the interaction together with the edited entity.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.bosch.ptmt.measron.ui.measurementGroup.details.compose.bottomSheet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bosch.ptmt.measron.ui.compose.components.AdaptiveWidthView
import com.bosch.ptmt.measron.ui.compose.components.bottomSheet.ComposeTitle
import com.bosch.ptmt.measron.ui.compose.components.inputFields.ComposeBoschTextInput
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography
import com.bosch.ptmt.measron.ui.measurementGroup.details.BottomSheetRenameData
import com.bosch.ptmt.measron.ui.measurementGroup.details.MeasurementGroupDetailsInteraction
import com.google.accompanist.systemuicontroller.SystemUiController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kotlinx.coroutines.launch

@Composable
fun ComposeBottomSheetRename(
    shouldShowBottomSheetRename: Boolean,
    data: BottomSheetRenameData,
    interaction: MeasurementGroupDetailsInteraction
) {
    val coroutineScope = rememberCoroutineScope()
    // With skipPartiallyExpanded set, show() opens the sheet straight to full height, with no
    // half-height stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val systemUiController = rememberSystemUiController()
    // The requester is remembered outside the if, so the instance passed to the input is the same
    // one the effect below focuses.
    val focusRequester = remember { FocusRequester() }

    if (shouldShowBottomSheetRename) {
        // This state is remembered inside the branch, so it is seeded afresh from the entity's
        // name each time the sheet appears and is discarded when it hides; a null entity or name
        // starts as null.
        var updatedEntityName by remember { mutableStateOf(data.inputData.entity?.data?.name) }

        ModalBottomSheet(
            onDismissRequest = {
                coroutineScope.launch {
                    // A coroutine is needed here because hide() suspends, while onDismissRequest
                    // is a plain callback.
                    dismissBottomSheetRename(
                        sheetState,
                        interaction
                    )
                }
            },
            modifier = Modifier.fillMaxWidth(),
            sheetState = sheetState,
            shape = RectangleShape,
            containerColor = Color.White
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                AdaptiveWidthView {
                    ComposeBottomSheetRenameTitle(data, interaction)
                    BottomSheetRenameContent(
                        data,
                        interaction,
                        focusRequester,
                        updatedEntityName,
                        { updatedEntityName = it }
                    )
                }
            }
        }
    }
    // The effect restarts on every change of the flag; when the flag is false it still runs,
    // making the bars transparent and hiding the sheet state.
    LaunchedEffect(shouldShowBottomSheetRename) {
        // Set focus if dialog is visible.
        if (shouldShowBottomSheetRename) {
            focusRequester.requestFocus()
        }
        // This launches in the remembered composition scope rather than the effect's own scope, so
        // a later flip of the flag does not cancel a show or hide already in progress.
        coroutineScope.launch {
            observeBottomSheetRename(
                shouldShowBottomSheetRename,
                systemUiController,
                sheetState
            )
        }
    }
}

@Composable
private fun ComposeBottomSheetRenameTitle(
    data: BottomSheetRenameData,
    interaction: MeasurementGroupDetailsInteraction
) {
    // A resource id of 0 counts as absent; if either the title or the close label is 0, the whole
    // row, close label included, is left out.
    if (data.titleRes != 0 && data.closeBtnRes != 0) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The title's weight of 1 takes all the width the close label does not use, pushing
            // the label to the end; aligning both by baseline lines up their text.
            ComposeTitle(
                stringResource(data.titleRes),
                parentModifier = Modifier
                    .alignByBaseline()
                    .weight(1f)
            )
            Text(
                text = stringResource(data.closeBtnRes),
                modifier = Modifier
                    .alignByBaseline()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // Unlike the swipe and outside-tap path, this reports the dismissal at
                        // once, without waiting for sheetState.hide() to finish.
                        interaction.dismissBottomSheetRename()
                    },
                color = Color.Black,
                style = LocalBoschTypography.current.labelM,
                textAlign = TextAlign.End
            )
        }
    }
}

/**
 * The name field of the sheet; each change is passed on for validation of the edited entity.
 */
@Composable
private fun BottomSheetRenameContent(
    data: BottomSheetRenameData,
    interaction: MeasurementGroupDetailsInteraction,
    focusRequester: FocusRequester,
    entityName: String?,
    onEntityNameChange: (String) -> Unit
) {
    // A null name is shown as an empty field.
    ComposeBoschTextInput(
        entityName = entityName ?: "",
        data = data.inputData,
        onValueChange = { name ->
            onEntityNameChange(name)
            data.inputData.entity?.let { interaction.onBottomSheetEntityNameChange(name, it) }
        },
        focusRequester = focusRequester,
        interaction = interaction
    )
}

/** The sheet animates out before the view model hears of the dismissal. */
private suspend fun dismissBottomSheetRename(
    sheetState: SheetState,
    interaction: MeasurementGroupDetailsInteraction
) {
    sheetState.hide()
    interaction.dismissBottomSheetRename()
}

/** White system bars while the sheet shows, transparent once it is gone. */
private suspend fun observeBottomSheetRename(
    shouldShowBottomSheetRename: Boolean,
    systemUiController: SystemUiController,
    sheetState: SheetState
) {
    // The bar colour changes before show() or hide() starts, so it switches at the start of the
    // animation.
    systemUiController.setSystemBarsColor(
        color = if (shouldShowBottomSheetRename) Color.White else Color.Transparent
    )
    if (shouldShowBottomSheetRename) {
        sheetState.show()
    } else {
        sheetState.hide()
    }
}
