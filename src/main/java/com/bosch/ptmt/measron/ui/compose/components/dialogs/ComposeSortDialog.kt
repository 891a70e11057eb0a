/*
 * Shows sort options in a modal bottom sheet whose visibility comes from the caller's
 * shouldShowSortDialog flag. While the flag is true, the sheet shows a header with a title and a
 * cancel label, then one row per sort option with a radio-button marker. Row taps and cancel taps
 * only go out through the interaction callbacks, so the caller must update the data and the flag.
 * A launched effect keyed on the flag animates the sheet state in or out and, on show, makes the
 * navigation bar white with dark icons.
 */
package com.bosch.ptmt.measron.ui.compose.components.dialogs

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.bosch.ptmt.measron.ui.base.SortDialogData
import com.bosch.ptmt.measron.ui.base.SortDialogItem
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.SortDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.sort.ComposeSortItemText
import com.bosch.ptmt.measron.ui.compose.components.sort.ComposeSortSelectedRadioButton
import com.bosch.ptmt.measron.ui.compose.components.sort.ComposeSortUnSelectedRadioButton
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschColorScheme
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography
import com.google.accompanist.systemuicontroller.rememberSystemUiController

import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ComposeSortDialog(
    shouldShowSortDialog: Boolean,
    data: SortDialogData,
    interaction: SortDialogInteraction
) {
    val coroutineScope = rememberCoroutineScope()
    // skipPartiallyExpanded = true makes show() open the sheet straight to full height, with no
    // half-expanded step.
    val modalBottomSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    val systemUiController = rememberSystemUiController()

    // The sheet is only in composition while the flag is true, so the caller turning the flag off
    // removes it.
    if (shouldShowSortDialog) {
        ModalBottomSheet(
            onDismissRequest = {
                coroutineScope.launch {
                    // hide() suspends until the slide-out finishes, and only then is the caller
                    // told to dismiss. This way the flag is cleared after the animation and does
                    // not cut it off.
                    modalBottomSheetState.hide()
                    interaction.dismissSortDialog()
                }
            },
            sheetState = modalBottomSheetState,
            shape = RectangleShape,
            containerColor = Color.White
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ComposeSortHeaderSection(data.titleRes, data.cancelRes, interaction)
                ComposeSortDataItems(data, interaction)
            }
        }
    }

    // Reruns whenever the flag changes. The previous run is cancelled, so a quick true, false,
    // true sequence ends with the sheet shown.
    LaunchedEffect(shouldShowSortDialog) {
        coroutineScope.launch {
            if (shouldShowSortDialog) {
                // The navigation bar colour is only set on the show branch, and nothing here
                // restores it on hide.
                systemUiController.setNavigationBarColor(
                    Color.White,
                    darkIcons = true
                )
                modalBottomSheetState.show()
            } else {
                modalBottomSheetState.hide()
            }
        }
    }
}

@Composable
private fun ComposeSortHeaderSection(
    @StringRes titleRes: Int,
    @StringRes cancelRes: Int,
    interaction: SortDialogInteraction
) {
    // SpaceBetween pushes the title to the start and the cancel label to the end. alignByBaseline
    // lines up the two text styles on a shared baseline rather than on their box centres.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(titleRes),
            color = Color.Black,
            textAlign = TextAlign.Start,
            style = LocalBoschTypography.current.labelLHeadline,
            modifier = Modifier.alignByBaseline(),
        )
        // Cancel calls dismissSortDialog directly without hide(), so the sheet goes away when the
        // caller clears the flag, not after a slide-out.
        Text(
            text = stringResource(cancelRes),
            color = Color.Black,
            textAlign = TextAlign.End,
            style = LocalBoschTypography.current.labelM,
            modifier = Modifier
                .alignByBaseline()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        interaction.dismissSortDialog()
                    },
                ),
        )
    }
}

@Composable
private fun ComposeSortDataItems(
    data: SortDialogData,
    interaction: SortDialogInteraction
) {
    Column(
        modifier = Modifier.padding(vertical = 8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Rows follow the list order. An empty list leaves only the header.
        data.items.forEach { dataItem ->
            ComposeSortDataItem(dataItem, interaction)
        }
    }
}

@Composable
private fun ComposeSortDataItem(
    item: SortDialogItem,
    interaction: SortDialogInteraction
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start
    ) {
        // Padding comes before clickable, so the outer 16dp/4dp margin does not respond to taps,
        // and indication = null removes any ripple. The option is reported by its textRes, so the
        // caller can only tell two options apart if their string resources differ.
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 4.dp)
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        interaction.onSortOptionSelected(item.textRes)
                    }
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                ComposeSortItemText(item.textRes)
                Box(
                    modifier = Modifier.padding(end = 16.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The marker only reflects item.isSelected from the data. A tap changes
                    // nothing here until the caller passes updated items.
                    if (item.isSelected) {
                        ComposeSortSelectedRadioButton()
                    } else {
                        ComposeSortUnSelectedRadioButton()
                    }
                }

            }
        }

        // Drawn under every row, including the last, inset 16dp to match the row padding.
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            thickness = 1.dp,
            color = LocalBoschColorScheme.current.sort_radio_btn_background
        )
    }
}
