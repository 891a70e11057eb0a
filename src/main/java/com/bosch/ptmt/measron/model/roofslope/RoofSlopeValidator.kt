package com.bosch.ptmt.measron.model.roofslope

import com.bosch.ptmt.measron.model.GeometricEntity
import com.bosch.ptmt.measron.model.GeometricShape
import com.bosch.ptmt.measron.model.getAssociatedMeasurementForType
import com.bosch.ptmt.measron.model.getMeasurementValueForType
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredElementState
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredType

private const val SAME = 1e-6

/**
 * The type a roof slope was made as (see createRoofSlope), read from its points: how many there
 * are, whether two of them stand at the same place (a step), and how high they are.
 */
fun getRoofSlopeType(roofSlope: GeometricShape): RoofSlopeType {
    val points = roofSlope.entities.sortedBy { it.getMeasurementValueForType(MeasuredType.left) ?: 0.0 }
    val lefts = points.map { it.getMeasurementValueForType(MeasuredType.left) ?: 0.0 }
    val heights = points.map { it.getMeasurementValueForType(MeasuredType.bottom) ?: 0.0 }
    val hasStep = lefts.zipWithNext().any { (a, b) -> b - a < SAME }
    return when (points.size) {
        0, 1, 2 ->
            if (heights.zipWithNext().all { (a, b) -> kotlin.math.abs(a - b) < SAME }) RoofSlopeType.SINGLE_HEIGHT
            else RoofSlopeType.SINGLE_SLOPE
        3 ->
            if (heights[1] > heights.first() + SAME && heights[1] > heights.last() + SAME) RoofSlopeType.DOUBLE_SLOPE
            else RoofSlopeType.SINGLE_CORNER_SLOPE
        4 -> when {
            !hasStep -> RoofSlopeType.DOUBLE_HEIGHT_AND_DOUBLE_SLOPE
            kotlin.math.abs(heights[0] - heights[1]) < SAME -> RoofSlopeType.DOUBLE_HEIGHT
            else -> RoofSlopeType.DOUBLE_SPLIT_SLOPE
        }
        else -> if (hasStep) RoofSlopeType.MULTI_HEIGHT_MULTI_CORNER_SLOPE else RoofSlopeType.MULTI_HEIGHT_MULTI_SLOPE
    }
}

/** A slope line is measured when the heights of both of its points are measured. */
fun isSlopeLineMeasured(start: GeometricEntity?, end: GeometricEntity?): Boolean =
    listOf(start, end).all {
        it?.getAssociatedMeasurementForType(MeasuredType.bottom)?.measuredElementParams?.state ==
            MeasuredElementState.measured
    }
