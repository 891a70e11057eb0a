/*
 * Builds a rounded-rectangle tooltip outline with a triangular caret. The caret sits on the top
 * edge when caretOnTop is true and on the bottom edge otherwise. The caret's tip is placed at
 * caretOffsetX times the width. caretSize and cornerRadius are used directly as lengths in the
 * same pixel units as the given size.
 */
package com.bosch.ptmt.measron.ui.compose.components.tooltip

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * A custom shape implementation for a tooltip with a caret (arrow).
 */
class TooltipWithCaretShape(
    private val caretSize: Float = 16f,
    private val cornerRadius: Float = 24f,
    private val caretOnTop: Boolean = true,
    private val caretOffsetX: Float = 0.5f
) : Shape {
    /**
     * Traces the whole outline as a single path and returns it as a generic outline.
     * layoutDirection and density are not read, so the caret is not mirrored and lengths are not
     * scaled.
     */
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        val width = size.width
        val height = size.height
        // For example, width 200 and caretOffsetX 0.5 put the tip at x 100, so with caretSize 16
        // the caret base spans x 84 to 116.
        val caretCenterX = width * caretOffsetX
        val path = Path().apply {
            if (caretOnTop) {
                // The body starts caretSize below the top, which leaves that band for the caret,
                // and the path begins where the top-left arc starts.
                moveTo(0f, caretSize + cornerRadius)
                arcTo(Rect(0f, caretSize, cornerRadius * 2, caretSize + cornerRadius * 2), 180f, 90f, false)
                lineTo(caretCenterX - caretSize, caretSize)
                // The tip touches y 0, so the caret is caretSize tall and twice caretSize wide.
                lineTo(caretCenterX, 0f)
                lineTo(caretCenterX + caretSize, caretSize)
                lineTo(width - cornerRadius, caretSize)
                arcTo(Rect(width - cornerRadius * 2, caretSize, width, caretSize + cornerRadius * 2), -90f, 90f, false)
                lineTo(width, height - cornerRadius)
                arcTo(Rect(width - cornerRadius * 2, height - cornerRadius * 2, width, height), 0f, 90f, false)
                lineTo(cornerRadius, height)
                arcTo(Rect(0f, height - cornerRadius * 2, cornerRadius * 2, height), 90f, 90f, false)
                lineTo(0f, caretSize + cornerRadius)
            } else {
                // With the caret below, the top corners are square and the body ends caretSize
                // above the bottom edge.
                moveTo(0f, 0f)
                lineTo(width, 0f)
                lineTo(width, height - caretSize - cornerRadius)
                arcTo(
                    Rect(
                        width - cornerRadius * 2,
                        height - caretSize - cornerRadius * 2,
                        width,
                        height - caretSize
                    ),
                    0f,
                    90f,
                    false
                )
                lineTo(caretCenterX + caretSize, height - caretSize)
                // The tip reaches the full height, so the caret points downward.
                lineTo(caretCenterX, height)
                lineTo(caretCenterX - caretSize, height - caretSize)
                lineTo(cornerRadius, height - caretSize)
                arcTo(
                    Rect(
                        0f,
                        height - caretSize - cornerRadius * 2,
                        cornerRadius * 2,
                        height - caretSize
                    ),
                    90f,
                    90f,
                    false
                )
                lineTo(0f, 0f)
            }
            // Closing joins the last segment back to the starting point.
            close()
        }
        return Outline.Generic(path)
    }
}
