/*
 * Immutable canvas values; every field defaults to empty or false when omitted.
 */
package com.bosch.ptmt.measron.ui.home

data class CanvasDataForResult(
    val canvasName: String = "",
    val canvasUUID: String = "",
    val projectUUID: String = "",
    val isNewCanvas: Boolean = false
)
