/*
 * Renders an app toolbar with Jetpack Compose from a toolbar data object whose resource ids and
 * flags decide which pieces appear. The pieces are a 48dp row with start text or icon, a
 * subscription badge, a title and right-side icons, then an optional search row and a thin brand
 * strip. Most private composables emit nothing when their resource id is 0, and taps are forwarded
 * to optional interaction callbacks, so a null callback turns a tap into a no-op. State stays
 * local: the context item remembers tooltip visibility and anchor geometry, and the search field
 * remembers its text and focus requester. setComposeMeonToolbarExplicit hosts the toolbar inside a
 * ComposeView and shows the data passed on that call.
 */
package com.bosch.ptmt.measron.ui.compose.components.toolbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.base.BottomSheetDialogData
import com.bosch.ptmt.measron.ui.base.MeonToolbarData
import com.bosch.ptmt.measron.ui.base.UIEntity
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarContextInteraction
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarEndItemInteraction
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarProInteraction
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarSearchInteraction
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarShareItemInteraction
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarStartItemInteraction
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarSyncStatusInteraction
import com.bosch.ptmt.measron.ui.compose.components.tooltip.ComposeBottomSheetTooltip
import com.bosch.ptmt.measron.ui.compose.components.tooltip.ComposeMeonTooltip
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschColorScheme
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography

/**
 * Jetpack Compose implementation of the MEON Toolbar.
 */
@Composable
fun ComposeMeonToolbar(
    data: MeonToolbarData,
    startItemInteraction: MeonToolbarStartItemInteraction? = null,
    endItemInteraction: MeonToolbarEndItemInteraction? = null,
    contextInteraction: MeonToolbarContextInteraction? = null,
    searchInteraction: MeonToolbarSearchInteraction? = null,
    proInteraction: MeonToolbarProInteraction? = null,
    syncStatusInteraction: MeonToolbarSyncStatusInteraction? = null,
    shareItemInteraction: MeonToolbarShareItemInteraction? = null,
    bottomSheetDialogInteraction: BottomSheetDialogInteraction? = null,
    isTablet: Boolean = false,
    bottomSheetDialogData: BottomSheetDialogData? = null,
) {
    // Padding.start = 0 when startIconRes != 0, else 16.dp
    val startItemPadding = if (data.startIconRes != 0) 0.dp else 16.dp

    // Main container with shadow and white background
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(elevation = 4.dp)
            .background(Color.White),
    ) {
        // Stacks the top row, the optional search row and the brand strip. The same
        // startItemPadding is reused by the search row, so with startIconRes 0 both rows begin
        // 16dp from the left edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White),
        ) {
            // Top row with all toolbar items
            Row(
                modifier = Modifier
                    .padding(start = startItemPadding, end = 16.dp)
                    .height(48.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Start item text
                ComposeStartItemText(
                    startItemTextRes = data.startIconTextRes,
                    interaction = startItemInteraction,
                )

                // Start icon
                ComposeStartItemIcon(
                    startIconRes = data.startIconRes,
                    interaction = startItemInteraction,
                )

                // Subscription badge
                ComposeSubscriptionBadge(
                    labelRes = data.labelRes,
                    labelBackgroundRes = data.labelBackgroundRes,
                    rocketImageRes = data.rocketIconRes,
                    interaction = proInteraction,
                )

                // Middle section with title
                Row {
                    // The weight of 1f comes from the inner Row's scope. It gives the title all
                    // width left after the right-side icons, so those icons stay at the end. A
                    // long title is cut to one line with an ellipsis.
                    ComposeTitle(
                        title = data.title,
                        modifier = Modifier
                            .weight(1f)
                            .align(Alignment.CenterVertically),
                    )

                    // Right side items
                    Row {
                        // Sync error status icon (conditional)
                        if (data.shouldShowErrorStatus) {
                            // Two conditions must hold for the icon to appear:
                            // shouldShowErrorStatus must be true here, and the composable itself
                            // also skips an icon id of 0.
                            ComposeSyncErrorStatusForEntity(
                                errorStatusIconRes = data.errorStatusIconRes,
                                interaction = syncStatusInteraction,
                            )
                        }

                        // Share button (conditional)
                        if (data.shouldShowShareBtn && shareItemInteraction != null) {
                            // The button needs both the flag and a non-null handler. The entity
                            // may still be null, for example when bottomSheetDialogData is null;
                            // the button is then drawn, but taps do nothing.
                            ComposeShareButton(
                                entity = bottomSheetDialogData?.entity,
                                interaction = shareItemInteraction,
                            )
                        }

                        // Contextual icon (with tooltip on tablet)
                        ComposeContextItem(
                            contextIconRes = data.contextIconRes,
                            interaction = contextInteraction,
                            isTablet = isTablet,
                            data = bottomSheetDialogData,
                            bottomSheetInteraction = bottomSheetDialogInteraction,
                        )

                        // End icon
                        ComposeEndItem(
                            endIconRes = data.endIconRes,
                            interaction = endItemInteraction,
                        )
                    }
                }
            }

            // Search section (conditional)
            if (data.isSearch) {
                // Receives the top row's start padding so the search field lines up with the first
                // toolbar item.
                ComposeSearchSection(
                    startItemPaddingOfToolbar = startItemPadding,
                    searchHintRes = data.searchHintRes,
                    interaction = searchInteraction,
                )
            }

            // Bosch master brand at the bottom
            ComposeBoschMasterBrand(
                boschMasterBrandRes = data.boschMasterBrandRes,
            )
        }
    }
}

/**
 * Sync error status icon (conditional visibility)
 */
@Composable
private fun ComposeSyncErrorStatusForEntity(
    errorStatusIconRes: Int,
    interaction: MeonToolbarSyncStatusInteraction?,
) {
    // An id of 0 means "no icon", so nothing is composed and no painter is loaded.
    if (errorStatusIconRes != 0) {
        // A remembered interaction source together with indication = null makes the icon clickable
        // without a ripple. Most tap targets in this file use the same pattern.
        val interactionSource = remember { MutableInteractionSource() }
        Image(
            painter = painterResource(id = errorStatusIconRes),
            contentDescription = null, // Decorative image
            modifier = Modifier
                .padding(end = 16.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                ) {
                    // With a null handler the tap is consumed and ignored.
                    interaction?.onSyncStatusTap()
                },
        )
    }
}

/**
 * Start item text (conditional)
 * Uses labelM text style from Bosch typography
 */
@Composable
private fun ComposeStartItemText(
    startItemTextRes: Int,
    interaction: MeonToolbarStartItemInteraction?,
) {
    // The text is composed only for a non-zero string id. If both the text and the start icon are
    // set, both appear and both call onStartItemTap.
    if (startItemTextRes != 0) {
        // Get typography style for label medium
        val typography = LocalBoschTypography.current
        // Reads the labelM style from the composition-local typography, so the text follows
        // whatever theme provides that local.
        val labelMStyle = typography.labelM

        // Keeps ripple feedback off for this text, as with the icons.
        val interactionSource = remember { MutableInteractionSource() }
        Text(
            text = stringResource(id = startItemTextRes),
            modifier = Modifier
                .padding(end = 16.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                ) {
                    // Gives the same callback as the start icon, so callers cannot tell which of
                    // the two was tapped.
                    interaction?.onStartItemTap()
                },
            color = Color.Black,
            style = labelMStyle,
        )
    }
}

/**
 * Share button; taps are ignored while no entity is set
 */
@Composable
private fun ComposeShareButton(
    entity: UIEntity?,
    interaction: MeonToolbarShareItemInteraction,
) {
    // The share icon is a fixed drawable and is not gated by a resource id; the caller decides
    // visibility.
    val interactionSource = remember { MutableInteractionSource() }
    Image(
        painter = painterResource(id = R.drawable.ic_share_toolbar),
        contentDescription = null,
        modifier = Modifier
            .padding(end = 16.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
            ) {
                // The entity is captured when the click lambda is built, so this check uses the
                // value from the latest recomposition.
                if (entity != null) {
                    interaction.onShareItemTap()
                }
            },
    )
}

/**
 * Start item icon (conditional)
 */
@Composable
private fun ComposeStartItemIcon(
    startIconRes: Int,
    interaction: MeonToolbarStartItemInteraction?,
) {
    // This icon has no end padding. Because the toolbar's start padding is 0 whenever startIconRes
    // is non-zero, the icon sits flush at the row's left edge.
    if (startIconRes != 0) {
        val interactionSource = remember { MutableInteractionSource() }
        Image(
            painter = painterResource(id = startIconRes),
            contentDescription = null,
            modifier = Modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                ) {
                    interaction?.onStartItemTap()
                },
        )
    }
}

/**
 * Subscription badge label
 */
@Composable
private fun ComposeSubscriptionBadge(
    labelRes: Int,
    labelBackgroundRes: Int,
    rocketImageRes: Int,
    interaction: MeonToolbarProInteraction?,
) {
    // The badge needs both a label string and a background colour; if either id is 0, the badge
    // and its spacer are omitted.
    if (labelRes != 0 && labelBackgroundRes != 0) {
        val typography = LocalBoschTypography.current
        val labelSHeadlineStyle = typography.labelSHeadline

        Row(
            modifier = Modifier
                .background(
                    color = colorResource(id = labelBackgroundRes),
                    shape = RoundedCornerShape(35.dp),
                )
                .clickable {
                    // Unlike most other tap targets here, this clickable keeps the default
                    // indication, so the badge shows pressed feedback.
                    interaction?.onProLabelTap()
                },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Rocket image (only for UPGRADE badge)
            if (labelRes == R.string.upgrade_0) {
                // The image is added only when labelRes equals R.string.upgrade_0; any other label
                // shows text alone, with 10dp horizontal padding.
                Image(
                    painter = painterResource(id = rocketImageRes),
                    contentDescription = null,
                    modifier = Modifier.padding(start = 10.dp),
                )
            }

            // Label text
            Text(
                text = stringResource(id = labelRes),
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                color = Color.White,
                maxLines = 1,
                style = labelSHeadlineStyle,
            )
        }

        // Spacer after badge
        androidx.compose.foundation.layout.Spacer(
            modifier = Modifier.padding(end = 16.dp),
        )
    }
}

/**
 * Toolbar title
 */
@Composable
private fun ComposeTitle(
    title: String,
    modifier: Modifier,
) {
    // The caller passes in a modifier that already holds the weight and vertical alignment. The
    // 8dp end padding is appended here so the text keeps a gap before the right-side icons.
    val typography = LocalBoschTypography.current
    val labelMHeadlineStyle = typography.labelMHeadline

    Text(
        text = title,
        modifier = modifier.padding(end = 8.dp),
        color = Color.Black,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = labelMHeadlineStyle,
    )
}

/**
 * Bosch master brand logo at the bottom (conditional)
 */
@Composable
private fun ComposeBoschMasterBrand(
    boschMasterBrandRes: Int,
) {
    // The strip is composed only for a non-zero drawable id.
    if (boschMasterBrandRes != 0) {
        // FillBounds stretches the image to the full width at a fixed height of 6dp, ignoring its
        // aspect ratio.
        Image(
            painter = painterResource(id = boschMasterBrandRes),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(6.dp),
            contentScale = ContentScale.FillBounds,
        )
    }
}

/**
 * Contextual item (conditional)
 * Wrapped with tooltip support for tablets
 */
@Composable
private fun ComposeContextItem(
    contextIconRes: Int,
    interaction: MeonToolbarContextInteraction?,
    isTablet: Boolean = false,
    data: BottomSheetDialogData? = null,
    bottomSheetInteraction: BottomSheetDialogInteraction? = null,
) {
    // All remembered state below sits inside this branch. If contextIconRes becomes 0, the state
    // leaves composition; when the icon returns, the tooltip starts hidden and the geometry starts
    // at zero.
    if (contextIconRes != 0) {
        var showTooltip by remember { mutableStateOf(false) }
        // The window-space offset of the icon, filled in by onGloballyPositioned and used as the
        // tooltip anchor.
        var buttonPosition by remember { mutableStateOf(androidx.compose.ui.geometry.Offset.Zero) }
        var buttonSize by remember { mutableStateOf(IntSize.Zero) }

        // The painter is loaded only for a non-zero id, since the branch above guards it.
        val painter = painterResource(id = contextIconRes)
        val modifier = Modifier
            .padding(end = 16.dp)
            .clickable {
                // The callback runs on every device; only tablets also open the tooltip.
                interaction?.onContextItemTap()
                // On phones showTooltip stays false, so the tooltip block below is never composed.
                if (isTablet) {
                    showTooltip = true
                }
            }

        // The click modifier is extended with onGloballyPositioned, so every layout pass refreshes
        // the anchor position and size. The tooltip therefore follows the icon if it moves.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = modifier.onGloballyPositioned { coordinates ->
                buttonPosition = coordinates.positionInWindow()
                // Size is in pixels as IntSize and is paired with the window offset to describe
                // the anchor rectangle.
                buttonSize = coordinates.size
            },
        )

        // Show tooltip for tablets
        if (showTooltip) {
            // The tooltip is anchored to the icon's recorded rectangle and is flagged as a
            // context-menu tooltip.
            ComposeMeonTooltip(
                anchorOffset = buttonPosition,
                anchorSize = buttonSize,
                content = {
                    if (data != null) {
                        // The tooltip's content is filled only with non-null data; with null data
                        // nothing is placed inside it, and it closes through onDismiss.
                        ComposeBottomSheetTooltip(bottomSheetDialogData = data) { item, _ ->
                            bottomSheetInteraction?.onBottomSheetItemClicked(item, data.sheetType, data.entity)
                            // A selected item is first forwarded with the sheet type and entity
                            // from the same data, and then the tooltip is closed. The callback's
                            // second argument is ignored.
                            showTooltip = false
                        }
                    }
                },
                onDismiss = { showTooltip = false },
                isContextMenuTooltip = true,
            )
        }
    }
}

/**
 * End item icon (conditional)
 */
@Composable
private fun ComposeEndItem(
    endIconRes: Int,
    interaction: MeonToolbarEndItemInteraction?,
) {
    // A non-zero id is required. The tint recolours the drawable black whatever colours it was
    // drawn with.
    if (endIconRes != 0) {
        Image(
            painter = painterResource(id = endIconRes),
            contentDescription = null,
            modifier = Modifier
                .clickable { interaction?.onEndItemTap() },
            colorFilter = ColorFilter.tint(Color.Black),
        )
    }
}

/**
 * Search section (shown when isSearch = true)
 * Contains search text field and cancel button
 */
@Composable
private fun ComposeSearchSection(
    startItemPaddingOfToolbar: Dp,
    searchHintRes: Int,
    interaction: MeonToolbarSearchInteraction?,
) {
    // The cancel label uses the same labelM style as the search text.
    val typography = LocalBoschTypography.current
    val labelMStyle = typography.labelM

    // Start padding matches the toolbar row above, and the 8dp top and bottom padding separates
    // this row from the title row and the brand strip. The weighted field takes the free width,
    // and the cancel text stays at the end.
    Row(
        modifier = Modifier
            .padding(
                start = startItemPaddingOfToolbar,
                top = 8.dp,
                end = 16.dp,
                bottom = 8.dp,
            )
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // Search text field
        ComposeSearch(
            searchHintRes = searchHintRes,
            interaction = interaction,
            modifier = Modifier.weight(weight = 1f),
        )

        // Cancel button
        Text(
            text = stringResource(id = R.string.cancel),
            modifier = Modifier
                .padding(start = 16.dp)
                .clickable {
                    // Cancel only informs the handler. The typed text lives in ComposeSearch, so
                    // it is cleared only when the section leaves composition, for example when
                    // isSearch turns false.
                    interaction?.closeSearchTap()
                },
            textAlign = TextAlign.End,
            style = labelMStyle,
        )
    }
}

/**
 * Search text field with placeholder
 */
@Composable
private fun ComposeSearch(
    searchHintRes: Int,
    interaction: MeonToolbarSearchInteraction?,
    modifier: Modifier,
) {
    // May be null when no keyboard controller is available, hence the safe calls below.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Starts empty with the caret at 0. A TextFieldValue rather than a String is held so selection
    // and composition survive recomposition.
    var textFieldValue by remember {
        mutableStateOf(
            TextFieldValue(
                text = "",
                selection = TextRange(0),
            ),
        )
    }
    // Remembered so the same requester stays attached to the field across recompositions.
    val focusRequester = remember { FocusRequester() }

    // Get typography style
    val typography = LocalBoschTypography.current
    // Used for both the input text and the placeholder; the placeholder copies it with gray as its
    // colour.
    val labelMStyle = typography.labelM

    // This is a controlled field: what it shows is textFieldValue, which changes only through
    // onValueChange below.
    TextField(
        value = textFieldValue,
        onValueChange = { newValue ->
            val textChanged = newValue.text != textFieldValue.text
            textFieldValue = newValue
            if (textChanged) {
                // Every value is stored, but only a change in text is passed to filterEntities.
                // A value that differs only in selection or composition is not filtered, so
                // filtering runs once per distinct query and never for cursor moves.
                interaction?.filterEntities(newValue.text)
            }
        },
        modifier = modifier
            .focusRequester(focusRequester)
            .onFocusChanged { focusState ->
                if (focusState.isFocused) {
                    // Gaining focus shows the keyboard, and losing focus hides it, so moving focus
                    // elsewhere closes it.
                    keyboardController?.show()
                } else {
                    // Runs when the field loses focus, for example after the section leaves
                    // composition or focus moves to another view.
                    keyboardController?.hide()
                }
            },
        textStyle = labelMStyle,
        placeholder = {
            Text(
                text = stringResource(id = searchHintRes),
                style = labelMStyle.copy(color = Color.Gray),
            )
        },
        singleLine = true,
        shape = RectangleShape,
        colors = TextFieldDefaults.colors(
            focusedTextColor = colorResource(id = R.color.black),
            unfocusedTextColor = colorResource(id = R.color.black),
            focusedContainerColor = colorResource(id = R.color.boschBlue90),
            unfocusedContainerColor = LocalBoschColorScheme.current.bgn_default,
            cursorColor = colorResource(id = R.color.black),
            focusedIndicatorColor = colorResource(id = R.color.black),
            unfocusedIndicatorColor = colorResource(id = R.color.black),
        ),
    )

    // Auto-focus when search opens
    androidx.compose.runtime.LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs once each time ComposeSearch enters composition. Effects start
        // after composition is applied, so the focusRequester is already attached to the field.
        // Requesting focus also triggers onFocusChanged, and the explicit show() below covers the
        // case where that does not fire.
        focusRequester.requestFocus()
        // Show keyboard when text field is focused
        keyboardController?.show()
    }
}

/**
 * Sets up ComposeMeonToolbar in a ComposeView of an XML layout.
 *
 * @param composeView ComposeView that hosts the toolbar
 * @param data MeonToolbarData containing all toolbar state
 * @param startItemInteraction Interaction handler for start item taps
 * @param endItemInteraction Interaction handler for end item taps
 * @param contextInteraction Interaction handler for context item taps
 * @param searchInteraction Interaction handler for search interactions
 * @param proInteraction Interaction handler for PRO badge taps
 * @param shareItemInteraction Interaction handler for share button taps
 * @param syncStatusInteraction Interaction handler for sync status taps
 * @param isTablet Whether this is a tablet device (for tooltip behavior)
 * @param bottomSheetDialogData Data for context menu tooltips
 * @param bottomSheetDialogInteraction Interaction handler for context menu actions
 */
fun setComposeMeonToolbarExplicit(
    composeView: ComposeView,
    data: MeonToolbarData,
    startItemInteraction: MeonToolbarStartItemInteraction?,
    endItemInteraction: MeonToolbarEndItemInteraction?,
    contextInteraction: MeonToolbarContextInteraction?,
    searchInteraction: MeonToolbarSearchInteraction?,
    proInteraction: MeonToolbarProInteraction?,
    shareItemInteraction: MeonToolbarShareItemInteraction?,
    syncStatusInteraction: MeonToolbarSyncStatusInteraction?,
    isTablet: Boolean,
    bottomSheetDialogData: BottomSheetDialogData?,
    bottomSheetDialogInteraction: BottomSheetDialogInteraction?,
) {
    // setContent replaces any content the view held before. The arguments are captured by this
    // lambda, so showing new toolbar data means calling this function again.
    composeView.setContent {
        // Named arguments map the explicit parameters, whose order differs from
        // ComposeMeonToolbar's, onto the matching parameters; none of the composable's defaults
        // are used.
        ComposeMeonToolbar(
            data = data,
            startItemInteraction = startItemInteraction,
            endItemInteraction = endItemInteraction,
            contextInteraction = contextInteraction,
            searchInteraction = searchInteraction,
            proInteraction = proInteraction,
            syncStatusInteraction = syncStatusInteraction,
            shareItemInteraction = shareItemInteraction,
            bottomSheetDialogInteraction = bottomSheetDialogInteraction,
            isTablet = isTablet,
            bottomSheetDialogData = bottomSheetDialogData,
        )
    }
}
