package com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.canvas.interfaces

/**
 * Interface for handling canvas entity interactions
 */
interface CanvasEntityInteraction {
    /**
     * Called to edit a canvas
     * @param name the current canvas name
     * @param uuid uuid of the canvas
     */
    fun editCanvas(name: String, uuid: String)
}
