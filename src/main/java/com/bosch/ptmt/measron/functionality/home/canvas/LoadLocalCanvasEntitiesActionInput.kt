/*
 * Names the canvases to load and whether they have a demo parent.
 */
package com.bosch.ptmt.measron.functionality.home.canvas

data class LoadLocalCanvasEntitiesActionInput(
    val canvasUUIDs: List<String>,
    val isDemoParent: Boolean = false
)
