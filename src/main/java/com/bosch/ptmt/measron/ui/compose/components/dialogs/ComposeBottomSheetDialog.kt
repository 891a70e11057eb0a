@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.bosch.ptmt.measron.ui.compose.components.dialogs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.base.BottomSheetDialogData
import com.bosch.ptmt.measron.ui.base.BottomSheetItem
import com.bosch.ptmt.measron.ui.base.UIEntity
import com.bosch.ptmt.measron.ui.compose.components.AdaptiveWidthView
import com.bosch.ptmt.measron.ui.compose.components.bottomSheet.ComposeItemIcon
import com.bosch.ptmt.measron.ui.compose.components.bottomSheet.ComposeItemText
import com.bosch.ptmt.measron.ui.compose.components.bottomSheet.ComposeTitle
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetType
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kotlinx.coroutines.launch

/**
 * renders the bottom sheet dialog.
 */
@Composable
fun ComposeBottomSheetDialog(
    shouldShowBottomSheetDialog: Boolean,
    data: BottomSheetDialogData,
    interaction: BottomSheetDialogInteraction
) {
    val coroutineScope = rememberCoroutineScope()
    // The sheet opens straight to full height and has no half-expanded stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val systemUiController = rememberSystemUiController()

    // When the flag is false the sheet is not composed at all. The effect below still runs, to
    // reset the bar colours.
    if (shouldShowBottomSheetDialog) {
        ModalBottomSheet(
            onDismissRequest = {
                coroutineScope.launch {
                    // The sheet animates out before the callback runs. Swiping or tapping outside
                    // is reported as cancel with a null entity, the same signal the title's cancel
                    // text sends.
                    sheetState.hide()
                    interaction.onBottomSheetItemClicked(R.string.cancel, data.sheetType, null)
                }
            },
            modifier = Modifier
                .fillMaxWidth(),
            sheetState = sheetState,
            shape = RectangleShape,
            containerColor = Color.White
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp)
                    .windowInsetsPadding(WindowInsets.navigationBars),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                AdaptiveWidthView {
                    ComposeBottomSheetItems(data, interaction)
                }
            }
        }
    }

    // desired color for both status and navigation based on whether the sheet is visible
    LaunchedEffect(shouldShowBottomSheetDialog) {
        // This launches on the remembered scope rather than the effect's own. A new key restarts
        // the effect but does not cancel a show or hide already running. The work ends only when
        // this composable leaves composition.
        coroutineScope.launch {
            // White while the sheet shows, to match its container colour. Transparent once it is
            // gone.
            systemUiController.setSystemBarsColor(
                color = if (shouldShowBottomSheetDialog) Color.White else Color.Transparent
            )
            if (shouldShowBottomSheetDialog) {
                sheetState.show()
            } else {
                sheetState.hide()
            }
        }
    }
}

/**
 * renders the bottom sheet dialog items with icons and text.
 */
@Composable
internal fun ComposeBottomSheetItems(data: BottomSheetDialogData, interaction: BottomSheetDialogInteraction) {
    Column(
        modifier = Modifier
            .padding(vertical = 16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Items keep list order. Invisible ones render nothing, so an empty or all-hidden list
        // gives an empty column.
        data.items.forEach {
            ComposeBottomSheetItem(it, data.sheetType, data.entity, interaction)
        }
    }
}

/**
 * Renders a single item in the bottom sheet.
 *
 * This composable represents an individual row in the bottom sheet menu, typically containing
 * an icon and a text label. It handles click interactions by invoking the provided [interaction]
 * callback. The item is only rendered if [BottomSheetItem.isItemVisible] is true.
 * Clicks on disabled items (see [BottomSheetItem.isItemDisabled]) are ignored, except for
 * certain item text resources (copy, rename, delete) if the [UIEntity] represents a demo project.
 *
 * @param item The data class representing the content of the menu item (icon, text). @see [BottomSheetItem].
 * @param type The type of bottom sheet this item belongs to. @see [BottomSheetType].
 * @param entity Optional entity associated with the item. @see [UIEntity].
 * @param interaction The callback interface to handle click events on the item. @see [BottomSheetDialogInteraction].
 */
@Composable
private fun ComposeBottomSheetItem(
    item: BottomSheetItem,
    type: BottomSheetType,
    entity: UIEntity?,
    interaction: BottomSheetDialogInteraction
) {
    if (item.isItemVisible) {
        // Each row remembers its own source. Together with indication = null below, a tap shows no
        // ripple.
        val interactionSource = remember { MutableInteractionSource() }
        Row(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
                .clickable(interactionSource = interactionSource, indication = null) {
                    // Elvis binds tighter than &&, so this is (copy or rename or trash) AND demo.
                    // A null entity or null data counts as not demo, so the flag is false.
                    val isDemoRestrictedAction =
                        (item.textRes == R.string.make_copy ||
                                item.textRes == R.string.rename_0 ||
                                item.textRes == R.string.action_moveToTrash)
                                && entity?.data?.isDemo ?: false

                    // Only allow click if the item is not disabled OR it is a copy/rename/delete action on a demo entity
                    if (!item.isItemDisabled || isDemoRestrictedAction) {
                        // The entity is passed on as given and may be null.
                        interaction.onBottomSheetItemClicked(item.textRes, type, entity)
                    }
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                ComposeItemIcon(item.iconRes)
                ComposeItemText(item.textRes, item.textResAddOn, item.textResColor)
            }
        }
    }
}

/**
 * Displays the title and cancel button row at the top of the bottom sheet dialog.
 *
 * The title is placed on the left, and the cancel button is placed on the right.
 *
 * @param title The main title text for the dialog.
 * @param cancelTitle The text for the cancel button.
 * @param type The type of the bottom sheet, passed on to the interaction handler.
 * @param interaction The interaction handler for user actions.
 */
@Composable
internal fun ComposeBottomSheetDialogTitle(
    title: String,
    cancelTitle: String,
    type: BottomSheetType,
    interaction: BottomSheetDialogInteraction
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With fill = false a long title takes only the width left over, so the cancel text keeps
        // its full width. Baseline alignment lines up the two text styles.
        ComposeTitle(
            title,
            Modifier.alignByBaseline()
                .weight(1f, fill = false)
        )
        val typography = LocalBoschTypography.current
        val labelM = typography.labelM
        val interactionSource = remember { MutableInteractionSource() }
        Text(
            text = cancelTitle,
            modifier = Modifier
                .alignByBaseline()
                .clickable(interactionSource = interactionSource, indication = null) {
                    // Cancel always carries a null entity, the same as a sheet dismissal.
                    interaction.onBottomSheetItemClicked(
                        R.string.cancel,
                        type,
                        null
                    )
                },
            color = Color.Black,
            textAlign = TextAlign.End,
            style = labelM
        )
    }
}

/**
 * Sets the bottom sheet dialog as the content of the given ComposeView.
 */
fun setComposeBottomSheetDialogExplicit(
    composeView: ComposeView,
    shouldShowBottomSheetDialog: Boolean,
    data: BottomSheetDialogData,
    interaction: BottomSheetDialogInteraction
) {
    // Each call replaces the view's content with a sheet built from the flag and data given here.
    composeView.setContent {
        ComposeBottomSheetDialog(
            shouldShowBottomSheetDialog,
            data,
            interaction
        )
    }
}
