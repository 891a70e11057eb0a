/*
 * Single callback with no arguments for the action that creates a canvas.
 */
package com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces

interface CreateCanvasInteraction {
    fun createCanvas()
}
