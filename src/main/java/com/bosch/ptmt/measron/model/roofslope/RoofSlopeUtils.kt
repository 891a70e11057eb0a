package com.bosch.ptmt.measron.model.roofslope

import com.bosch.ptmt.measron.model.GeometricEntity
import com.bosch.ptmt.measron.model.getMeasurementValueForType
import com.bosch.ptmt.measron.model.setMeasurementValueForType
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredType
import com.google.gson.Gson

/** A slope point on the wall's left edge: its distance from that edge is 0. */
fun isLeftEdgeSlopePoint(point: GeometricEntity): Boolean =
    point.getMeasurementValueForType(MeasuredType.left) == 0.0

/** A slope point on the wall's right edge: its distance from that edge is 0. */
fun isRightEdgeSlopePoint(point: GeometricEntity): Boolean =
    point.getMeasurementValueForType(MeasuredType.right) == 0.0

/** A separate copy of the point, with copies of its measurements, to edit before applying it. */
fun generateTempGeometricEntity(point: GeometricEntity): GeometricEntity {
    val gson = Gson()
    return gson.fromJson(gson.toJson(point), GeometricEntity::class.java)
}

/** Sets the point's height above the floor. */
fun updateHeightForGeometricEntity(height: Double, point: GeometricEntity) {
    point.setMeasurementValueForType(MeasuredType.bottom, height)
}

/** Sets the point's distance from the wall's [side] edge, and from the other edge the rest of [wallLength]. */
fun updateWallDistanceForTempGeometricEntity(side: MeasuredType, distance: Float, wallLength: Double, point: GeometricEntity) {
    val otherSide = if (side == MeasuredType.right) MeasuredType.left else MeasuredType.right
    point.setMeasurementValueForType(side, distance.toDouble())
    point.setMeasurementValueForType(otherSide, wallLength - distance)
}
