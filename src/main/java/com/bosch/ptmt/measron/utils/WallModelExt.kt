package com.bosch.ptmt.measron.utils

import com.bosch.ptmt.measron.model.CGPoint
import com.bosch.ptmt.measron.model.PointModel
import com.bosch.ptmt.measron.model.getMeasurementValueForType
import com.bosch.ptmt.measron.model.setMeasurementValueForType
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Door
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.ObjectPosition
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Window
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredType

/** The wall's length in metres: the measured one, else the proposed (estimated) one. */
fun WallModel.requireWallLength(): Double =
    if (measuredLength > 0) measuredLength else getProposedLength()

/** The length estimated for the wall from the measured walls of its room; 0 when unknown. */
fun WallModel.getProposedLength(): Double = associatedMeasurements?.proposedLength ?: 0.0

fun WallModel.setProposedLength(proposedLength: Double) {
    associatedMeasurements?.proposedLength = proposedLength
}

/** The highest point of the wall's roof slope, in metres; 0 without a slope. */
fun WallModel.getRoofSlopeMaxHeight(): Double =
    roofSlope?.entities?.mapNotNull { it.getMeasurementValueForType(MeasuredType.bottom) }?.maxOrNull() ?: 0.0

/** A room is sloped when one of its walls has a roof slope. */
fun isSlopedRoom(walls: List<WallModel>): Boolean = walls.any { it.roofSlope != null }

/** The highest roof slope point of the room's walls; 0 when no wall has a slope. */
fun getMaxSlopeHeightFromWalls(walls: List<WallModel>): Double =
    walls.filter { it.roofSlope != null }.maxOfOrNull { it.getRoofSlopeMaxHeight() } ?: 0.0

/** A wall is bracketed when the measurements of one of its objects don't fit its length. */
fun WallModel.isBracketed(): Boolean =
    wallObjects.any { it.hasBracketValues(requireWallLength()) }

/**
 * Stretches the roof slope to a new wall length: every point keeps its place in proportion, so
 * its distances from both edges scale by newLength / oldLength. Heights stay.
 */
fun WallModel.updateRoofSlopePoints(oldLength: Double, newLength: Double) {
    if (oldLength <= 0) return
    val ratio = newLength / oldLength
    roofSlope?.entities?.forEach { point ->
        for (side in listOf(MeasuredType.left, MeasuredType.right)) {
            point.getMeasurementValueForType(side)?.let { point.setMeasurementValueForType(side, it * ratio) }
        }
    }
}

/**
 * Where a wall object starts in the wall view (x of its left edge for LEFT and RIGHT; for TOP and
 * BOTTOM y of its top edge for a window, of its centre for the other objects), as given by its
 * measured distance to that side of the wall; -1 when that distance is not measured.
 * allPoints are the wall's corners in the view: [0] top left, [1] bottom left, [2] right.
 */
fun calculateObjectPosition(
    wall: WallModel,
    allPoints: List<PointModel>,
    wallObject: WallObject,
    side: ObjectPosition
): Float {
    val scale = wall.scaleFactor
    val width = wallObject.objectSize.width * scale
    val height = wallObject.objectSize.height * scale
    val left = allPoints[0].getCGPointF().x
    val top = allPoints[0].getCGPointF().y
    val bottom = allPoints[1].getCGPointF().y
    val right = allPoints[2].getCGPointF().x
    val topEdge: Double = when (side) {
        ObjectPosition.LEFT ->
            return if (wallObject.left == null) -1f else (left + wallObject.left.value * scale).toFloat()
        ObjectPosition.RIGHT ->
            return if (wallObject.right == null) -1f else (right - wallObject.right.value * scale - width).toFloat()
        ObjectPosition.TOP ->
            if (wallObject.top == null) return -1f else top + wallObject.top.value * scale
        ObjectPosition.BOTTOM ->
            if (wallObject.bottom == null) return -1f else bottom - wallObject.bottom.value * scale - height
    }
    return (if (wallObject is Window) topEdge else topEdge + height / 2).toFloat()
}

/**
 * The object's position along one axis: from its first side's measurement, else from the
 * other's, else where it is. A distance that is not positive counts as not measured.
 */
fun setObjectPosition(current: Float, fromFirstSide: Float, fromSecondSide: Float): Float = when {
    fromFirstSide > 0 -> fromFirstSide
    fromSecondSide > 0 -> fromSecondSide
    else -> current
}

/**
 * Moves a wall object on a wall without roof slope: its top left corner goes to pos (view
 * coordinates), kept inside the wall; a door keeps standing where it stands (its y stays).
 * allPoints are the wall's corners in the view: [0] top left, [1] bottom left, [2] right.
 */
fun WallModel.setWallObjectPositionWithoutSlope(pos: CGPoint, wallObject: WallObject) {
    if (allPoints.size < 3) return
    val left = allPoints[0].getCGPointF().x
    val top = allPoints[0].getCGPointF().y
    val bottom = allPoints[1].getCGPointF().y
    val right = allPoints[2].getCGPointF().x
    val width = (wallObject.objectSize.width * scaleFactor).toFloat()
    val height = (wallObject.objectSize.height * scaleFactor).toFloat()
    val x = pos.x.coerceIn(left, maxOf(left, right - width))
    val y = if (wallObject is Door) wallObject.startCGPoint.y else pos.y.coerceIn(top, maxOf(top, bottom - height))
    wallObject.setStartPosition(CGPoint(x, y))
}
