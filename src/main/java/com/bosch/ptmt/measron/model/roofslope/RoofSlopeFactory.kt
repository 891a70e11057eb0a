package com.bosch.ptmt.measron.model.roofslope

import com.bosch.ptmt.measron.model.GeometricEntity
import com.bosch.ptmt.measron.model.GeometricShape
import com.bosch.ptmt.measron.model.measurement.AssociatedMeasurement
import com.bosch.ptmt.measron.model.measurement.MTMeasurement
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredElementState
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredType

/** Height of a lowered slope point (a knee wall), as a share of the room height. */
private const val KNEE_HEIGHT_FACTOR = 0.5

/**
 * The points of each slope type from the wall's left edge to its right edge: the share of the
 * wall length from the left edge, and whether the point is lowered to the knee height (else it
 * is at room height). Two points at the same place make a step.
 */
private val TEMPLATES: Map<RoofSlopeType, List<Pair<Double, Boolean>>> = mapOf(
    RoofSlopeType.SINGLE_HEIGHT to listOf(0.0 to false, 1.0 to false),
    RoofSlopeType.SINGLE_SLOPE to listOf(0.0 to true, 1.0 to false),
    RoofSlopeType.DOUBLE_HEIGHT to listOf(0.0 to false, 0.5 to false, 0.5 to true, 1.0 to true),
    RoofSlopeType.SINGLE_CORNER_SLOPE to listOf(0.0 to true, 0.5 to false, 1.0 to false),
    RoofSlopeType.DOUBLE_SLOPE to listOf(0.0 to true, 0.5 to false, 1.0 to true),
    RoofSlopeType.DOUBLE_HEIGHT_AND_DOUBLE_SLOPE to listOf(0.0 to true, 0.25 to false, 0.75 to false, 1.0 to true),
    RoofSlopeType.MULTI_HEIGHT_MULTI_CORNER_SLOPE to listOf(0.0 to true, 0.25 to false, 0.5 to false, 0.5 to true, 1.0 to true),
    RoofSlopeType.MULTI_HEIGHT_MULTI_SLOPE to listOf(0.0 to true, 0.25 to false, 0.5 to true, 0.75 to false, 1.0 to true),
    RoofSlopeType.DOUBLE_SPLIT_SLOPE to listOf(0.0 to true, 0.5 to false, 0.5 to true, 1.0 to false)
)

/**
 * A new roof slope of the given type for a wall of the given height and length (metres): its
 * points carry their distances from the left and right edges and their height, none measured.
 */
fun createRoofSlope(type: RoofSlopeType, height: Double, wallLength: Double): GeometricShape {
    val shape = GeometricShape()
    shape.entities = TEMPLATES.getValue(type).map { (share, lowered) ->
        val left = wallLength * share
        createSlopePoint(left, wallLength - left, if (lowered) height * KNEE_HEIGHT_FACTOR else height)
    }.toMutableList()
    return shape
}

private fun createSlopePoint(left: Double, right: Double, height: Double): GeometricEntity {
    val point = GeometricEntity()
    point.associatedMeasurements.add(slopeMeasurement(MeasuredType.left, left))
    point.associatedMeasurements.add(slopeMeasurement(MeasuredType.right, right))
    point.associatedMeasurements.add(slopeMeasurement(MeasuredType.bottom, height))
    return point
}

private fun slopeMeasurement(type: MeasuredType, value: Double): AssociatedMeasurement {
    val measurement = MTMeasurement()
    measurement.value = value
    return AssociatedMeasurement.createAssociatedMeasurementFromMTMeasurement(
        type, measurement, MeasuredElementState.notMeasured, ArrayList()
    )
}
