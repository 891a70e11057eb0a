/*
 * Shows an image-quality picker as a full-height modal bottom sheet, hosted either inside Compose
 * or on a view-based screen through setComposeImageQualityDialogExplicit. The outer composable
 * holds the sheet state and a coroutine scope, and a LaunchedEffect keyed on the visibility flag
 * shows or hides the sheet. The header, the option rows and the export button all send their
 * events to the same ImageQualityDialogInteraction. None of these composables keeps a selection of
 * its own: the marked row comes only from each item's isSelected in the data passed in, so a tap
 * changes the mark only once the caller supplies updated data.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.bosch.ptmt.measron.ui.compose.components.dialogs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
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
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.bosch.ptmt.measron.ui.base.ImageQualityDialogData
import com.bosch.ptmt.measron.ui.base.ImageQualityItem
import com.bosch.ptmt.measron.ui.compose.components.AdaptiveWidthView
import com.bosch.ptmt.measron.ui.compose.components.ComposePrimaryBoschButton
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.ImageQualityDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.sort.ComposeSortSelectedRadioButton
import com.bosch.ptmt.measron.ui.compose.components.sort.ComposeSortUnSelectedRadioButton
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschColorScheme
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography
import com.google.accompanist.systemuicontroller.rememberSystemUiController

import kotlinx.coroutines.launch

/**
 * Draws the sheet only while shouldShowImageQualityDialog is true. When data is null, the title,
 * cancel and button resource ids fall back to 0, the option set falls back to empty, and the
 * exported quality falls back to 100.
 */
@Composable
fun ComposeImageQualityDialog(
    shouldShowImageQualityDialog: Boolean,
    data: ImageQualityDialogData?,
    interaction: ImageQualityDialogInteraction,
) {
    val coroutineScope = rememberCoroutineScope()
    // skipPartiallyExpanded = true makes show() open the sheet straight to full height rather than
    // stopping at a half-expanded state first.
    val state =
        rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Used only in the effect below, to tint the navigation bar while the sheet is opening.
    val systemUiController = rememberSystemUiController()
    val color = Color.White

    if (shouldShowImageQualityDialog) {
        // onDismissRequest runs on a swipe-down or a tap outside the sheet. Because hide()
        // suspends until its animation ends, the interaction is told to dismiss only after the
        // sheet has slid away.
        ModalBottomSheet(
            onDismissRequest = {
                coroutineScope.launch {
                    state.hide()
                    interaction.dismissImageQualityDialog()
                }
            },
            modifier = Modifier.fillMaxWidth(),
            sheetState = state,
            shape = RectangleShape,
            containerColor = Color.White
        ) {
            // The navigation-bar inset padding keeps the export button above the system navigation
            // bar, not underneath it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .windowInsetsPadding(WindowInsets.navigationBars),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                AdaptiveWidthView {
                    Column {
                        ComposeHeaderSection(
                            titleRes = data?.titleRes ?: 0,
                            cancelRes = data?.cancelRes ?: 0,
                            interaction = interaction
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        ComposeImageQualityDataItems(
                            qualityItems = data?.qualityItems ?: setOf(),
                            interaction = interaction
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        // Exports with the quality stored in data, not with the last row tapped.
                        // It uses 100 when no value is available.
                        ComposePrimaryBoschButton(
                            buttonResId = data?.btnTitleRes ?: 0,
                            onClick = {
                                interaction.exportImageWithQuality(data?.selectedQuality ?: 100)
                            })
                    }

                }

            }

        }
    }

    // Keyed on the flag, so this runs again only when visibility changes. For example, going from
    // false to true makes the navigation bar white with dark icons and then animates the sheet
    // open.
    LaunchedEffect(shouldShowImageQualityDialog) {
        // The work is launched in the remembered composition scope rather than the effect's own
        // scope. A show or hide that is already running therefore keeps going even if the key
        // changes and the effect is cancelled.
        coroutineScope.launch {
            if (shouldShowImageQualityDialog) {
                systemUiController.setNavigationBarColor(
                    color = color,
                    darkIcons = true
                )
                state.show()
            } else {
                state.hide()
            }

        }
    }

}

/**
 * Lays out the title on the left and the cancel label on the right. Both are aligned by baseline,
 * so texts in different type styles share one baseline.
 */
@Composable
internal fun ComposeHeaderSection(
    titleRes: Int,
    cancelRes: Int,
    interaction: ImageQualityDialogInteraction,
) {

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.alignByBaseline(),
            text = stringResource(id = titleRes),
            color = Color.Black,
            textAlign = TextAlign.Start,
            style = LocalBoschTypography.current.labelLHeadline
        )


        // Tapping cancel calls dismissImageQualityDialog directly, with no hide() animation. In
        // that case the sheet goes away only when the caller sets the flag to false.
        Text(
            text = stringResource(id = cancelRes),
            modifier = Modifier
                .alignByBaseline()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    interaction.dismissImageQualityDialog()
                },
            color = Color.Black,
            textAlign = TextAlign.End,
            style = LocalBoschTypography.current.labelM
        )
    }

}

/**
 * Emits one row per item, in the set's iteration order. An empty set produces only the padded,
 * empty column.
 */
@Composable
internal fun ComposeImageQualityDataItems(
    qualityItems: Set<ImageQualityItem>,
    interaction: ImageQualityDialogInteraction,
) {
    Column(
        modifier = Modifier
            .padding(vertical = 8.dp)
    ) {
        qualityItems.forEach { item ->
            ComposeQualityDataItem(item, interaction)
        }
    }
}

/**
 * The whole outer row is the touch target. A tap passes the item's label and quality to the
 * interaction and does not change isSelected here.
 */
@Composable
private fun ComposeQualityDataItem(
    item: ImageQualityItem,
    interaction: ImageQualityDialogInteraction,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 4.dp)
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { interaction.onQualityOptionSelected(item.label, item.quality) },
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
                // removeSurrounding strips the parentheses only when the value both starts with
                // "(" and ends with ")". So "(80%)" is shown as the label followed by "80%", while
                // "80%" is left unchanged.
                Text(
                    text = "${stringResource(id = item.label)} ${
                        item.value.removeSurrounding(
                            "(",
                            ")"
                        )
                    }",
                    modifier = Modifier.padding(start = 16.dp),
                    color = Color.Black,
                    style = LocalBoschTypography.current.labelM
                )

                Box(
                    modifier = Modifier
                        .padding(end = 16.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The radio indicator mirrors item.isSelected from the data, so the marked row
                    // can be correct only if the caller keeps exactly one item selected.
                    if (item.isSelected) {
                        ComposeSortSelectedRadioButton()
                    } else {
                        ComposeSortUnSelectedRadioButton()
                    }
                }
            }

        }

        // A divider is drawn under every row, including the last one.
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            thickness = 1.dp, color = LocalBoschColorScheme.current.sort_radio_btn_background
        )
    }


}

/**
 * Puts the dialog into an existing ComposeView for screens built with views. To show, hide or
 * refresh the dialog, call this again with the new flag and data, which replaces the view's
 * content.
 */
fun setComposeImageQualityDialogExplicit(
    composeView: ComposeView,
    shouldShowImageQualityDialog: Boolean,
    data: ImageQualityDialogData?,
    interaction: ImageQualityDialogInteraction,
) {
    composeView.setContent {
        ComposeImageQualityDialog(shouldShowImageQualityDialog, data, interaction)
    }
}
