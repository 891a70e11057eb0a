package com.bosch.ptmt.measron.model.canvas.dataelement.measurementline

import com.bosch.ptmt.measron.enums.MeasurementLabelTouchPosition

/**
 * A measurement text drawn in the wall view: x is its centre along the line, y its bottom edge,
 * so that labels that would overlap can be drawn as a dot instead.
 */
data class MeasurementLabel(
    val text: String,
    val x: Float,
    val y: Float,
    val width: Float,
    val height: Float,
    val touchPosition: MeasurementLabelTouchPosition?
)
