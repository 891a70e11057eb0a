package com.bosch.ptmt.measron.utils

import com.bosch.ptmt.measron.model.getMeasurementValueForType
import com.bosch.ptmt.measron.model.setMeasurementValueForType
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel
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
