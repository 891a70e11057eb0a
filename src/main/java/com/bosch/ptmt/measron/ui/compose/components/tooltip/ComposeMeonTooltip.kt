/*
 * Shows a fixed-width white card as a focusable popup beside an anchor rectangle given in pixels,
 * below the anchor unless the measured card would not fit there, and kept inside a screen margin.
 * The card reports its laid-out size through onMeasured into tooltipSize state, which recomputes
 * flipToTop and the position provider. The first pass therefore treats the card as zero-sized and
 * is corrected after layout. The position provider also writes the caret's horizontal fraction
 * into state that the card's shape reads.
 */
package com.bosch.ptmt.measron.ui.compose.components.tooltip

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import com.bosch.ptmt.measron.utils.DeviceUtils

@Composable
fun ComposeMeonTooltip(
    anchorOffset: Offset,
    anchorSize: IntSize,
    content: @Composable () -> Unit,
    onDismiss: () -> Unit,
    isSortTooltip: Boolean = false,
    isContextMenuTooltip: Boolean = false
) {
    val context = LocalContext.current
    val screenPadding = 16.dp
    val spacing = 26.dp
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    // Screen bounds come from the configuration in dp converted to px; the provider clamps against
    // these rather than against its windowSize argument.
    val screenWidthPx = with(LocalDensity.current) { configuration.screenWidthDp.dp.toPx() }
    val screenHeightPx = with(LocalDensity.current) { configuration.screenHeightDp.dp.toPx() }
    val spacingPx = with(density) { spacing.toPx() }
    val screenPaddingPx = with(density) { screenPadding.toPx() }

    var tooltipSize by remember { mutableStateOf(IntSize.Zero) }
    // Show the tooltip above the anchor when there is not enough room below it
    val flipToTop = remember(tooltipSize, anchorOffset, screenHeightPx) {
        // Free space below the anchor's bottom edge is compared with the card height, e.g. screen
        // 2000px, anchor y 1700 and height 100 leave 200px, so a 300px card flips above.
        screenHeightPx - (anchorOffset.y + anchorSize.height) < tooltipSize.height
    }

    // Horizontal caret position as a fraction of the tooltip width
    var caretOffsetX by remember { mutableStateOf(0.5f) }
    // Set inside calculatePosition each time the popup is placed; they only choose the caret
    // fraction.
    var isFarRightAnchor  by remember { mutableStateOf(false) }
    var isFarLeftAnchor   by remember { mutableStateOf(false) }

    // Rebuilt when the anchor, measured size or flip state changes, so the popup is repositioned
    // after the card reports its real size.
    val positionProvider = remember(anchorOffset, anchorSize, tooltipSize, flipToTop) {
        object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize
            ): IntOffset {
                val anchorCenterX = anchorOffset.x + anchorSize.width / 2
                // The card is centred on the anchor, then clamped between the padding and the
                // right margin, e.g. anchor centre 120px and width 480px give -120, clamped to
                // 32px at density 2.
                val offsetX = (anchorCenterX - popupContentSize.width / 2)
                    .toInt()
                    .coerceIn(
                        screenPaddingPx.toInt(),
                        (screenWidthPx - popupContentSize.width - screenPaddingPx).toInt()
                    )

                isFarRightAnchor = anchorCenterX > screenWidthPx - popupContentSize.width / 2
                isFarLeftAnchor  = anchorCenterX < popupContentSize.width / 2

                // Branch order matters: a context-menu tooltip ignores the edge flags, and far
                // right is tested before far left when both hold.
                caretOffsetX = when {
                    isContextMenuTooltip->0.79f
                    isFarRightAnchor -> 0.89f
                    isFarLeftAnchor  -> if (DeviceUtils.isDeviceLandscape(context))0.60f else 0.66f
                    else          -> if (DeviceUtils.isDeviceLandscape(context))0.74f else 0.77f
                }

                // Above the anchor, sort tooltips leave a full spacing gap while others overlap
                // the anchor by a quarter spacing; the result never goes above the top padding.
                val offsetY = if (flipToTop) {
                    val rawY = if (isSortTooltip) anchorOffset.y - popupContentSize.height - spacingPx
                    else anchorOffset.y - popupContentSize.height + spacingPx / 4
                    rawY
                        .toInt()
                        .coerceAtLeast(screenPaddingPx.toInt())
                } else {
                    // Below the anchor, the gap is one spacing for context menus and two
                    // otherwise, capped so the card's bottom stays the padding above the screen
                    // edge.
                    val rawY = if(isContextMenuTooltip) anchorOffset.y + spacingPx else anchorOffset.y + 2 * spacingPx
                    rawY
                        .toInt()
                        .coerceAtMost((screenHeightPx - popupContentSize.height - screenPaddingPx).toInt())
                }

                return IntOffset(offsetX, offsetY)
            }
        }
    }

    Popup(
        popupPositionProvider = positionProvider,
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = true)
    ) {
        TooltipWithCaret(
            caretOnTop = !flipToTop,
            content = content,
            onMeasured = {tooltipSize = it},
            onDismiss = onDismiss,
            caretOffsetX = caretOffsetX
        )
    }
}

@Composable
private fun TooltipWithCaret(
    caretOnTop: Boolean,
    content: @Composable () -> Unit,
    onMeasured: (IntSize) -> Unit,
    onDismiss: () -> Unit,
    caretOffsetX: Float
) {
    val radius    = 16.dp
    val density   = LocalDensity.current
    val radiuspx    = with(density) { radius.toPx() }
    val caretHpx = with(LocalDensity.current) { 4.dp.toPx() }
    // The caret side gets a double radius of padding so content clears it; with the caret on top
    // the bottom padding is dropped.
    val topPadding    = if (caretOnTop) radius * 2 else radius
    val bottomPadding = if (caretOnTop) 0.dp       else radius

    val tooltipShape = TooltipWithCaretShape(
        cornerRadius   = radiuspx,
        caretSize      = caretHpx,
        caretOnTop     = caretOnTop,
        caretOffsetX   = caretOffsetX
    )

    Card(
        modifier = Modifier
            .width(240.dp)
            .onGloballyPositioned { onMeasured(it.size) },
        shape    = tooltipShape,
        colors   = CardDefaults.cardColors(containerColor = Color.White),
        elevation= CardDefaults.cardElevation(defaultElevation = 8.dp)
    ) {
        Box(
            modifier = Modifier.padding(
                start  = 12.dp,
                end    = 12.dp,
                top    = topPadding,
                bottom = bottomPadding
            ),
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    }
}
