package com.bosch.ptmt.measron.model.wall

import com.bosch.ptmt.measron.enums.MeasurementLineStyle

/**
 * What the wall view draws for one measurement line: its style, the length it shows (null: the
 * measured value), the text to show instead of the plain value and whether the bracket info icon
 * goes before it.
 */
data class WallViewMeasurementLine(
    val lineMeasurementStyle: MeasurementLineStyle = MeasurementLineStyle.UNMEASURED,
    val length: Double? = null,
    val formattedValue: String? = null,
    val addDisproportionalIcon: Boolean = false
)
