package com.bosch.ptmt.measron.utils

import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject
import com.bosch.ptmt.measron.model.getAssociatedMeasurementForType
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredType

/**
 * Mirrors the wall's roof slope left to right: every point's distances from the left and right
 * edges swap (each change an undo step of the wall), and the points are listed from the left edge
 * again. A wall without a slope is returned unchanged.
 */
fun mirrorRoofSlope(wallModel: WallModel): WallModel {
    val roofSlope = wallModel.roofSlope ?: return wallModel
    roofSlope.entities.forEach { point ->
        val left = point.getAssociatedMeasurementForType(MeasuredType.left)?.measuredMTMeasurement
        val right = point.getAssociatedMeasurementForType(MeasuredType.right)?.measuredMTMeasurement
        if (left != null && right != null) {
            val oldLeft = left.value
            val oldRight = right.value
            wallModel.mirrorRoofSlope(left, oldRight, oldLeft)
            wallModel.mirrorRoofSlope(right, oldLeft, oldRight)
        }
    }
    roofSlope.entities = roofSlope.entities.reversed().toMutableList()
    return wallModel
}

/**
 * Mirrors the object's place on its wall: it starts as far from the wall's left edge as it ended
 * from the right edge, and its left and right measurements change sides.
 */
fun mirrorPosition(wallObject: WallObject, wallModel: WallModel) {
    val existingStartX = wallObject.startPoint[0]
    val mirroredStartX = (wallModel.requireWallLength() - existingStartX - wallObject.size[0]).toFloat()
    wallObject.mirrorObjectPosition(mirroredStartX, existingStartX)
    wallObject.associatedMeasurements.toList().forEach {
        when (it.measuredElement) {
            MeasuredType.left -> wallObject.mirrorLeftAndRightValues(it, MeasuredType.right, MeasuredType.left)
            MeasuredType.right -> wallObject.mirrorLeftAndRightValues(it, MeasuredType.left, MeasuredType.right)
            else -> Unit
        }
    }
    val measureLeft = wallObject.measureLeft
    wallObject.setMeasureLeftValue(wallObject.measureRight)
    wallObject.setMeasureRightValue(measureLeft)
}
