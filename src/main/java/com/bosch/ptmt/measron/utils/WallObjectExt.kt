package com.bosch.ptmt.measron.utils

import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject

/**
 * After the object moved along its wall: its distances to the wall's left and right edges follow
 * its position (startPoint[0], in metres from the wall's start), without undo entries, and so do
 * the side measurements it carries.
 */
fun WallObject.updateAssociatedMeasurements(wallModel: WallModel) {
    val leftDistance = startPoint[0].toDouble()
    val rightDistance = wallModel.requireWallLength() - leftDistance - objectSize.width
    setMeasureLeftValue(leftDistance)
    setMeasureRightValue(rightDistance)
    left?.value = leftDistance
    right?.value = rightDistance
}

/** The distance to the wall's left edge: as measured, else as placed. */
fun WallObject.requireLeftMeasurementValue(): Double = left?.value ?: measureLeft

/** The distance to the wall's right edge: as measured, else as placed. */
fun WallObject.requireRightMeasurementValue(): Double = right?.value ?: measureRight

/** The model type of the convert selection's item: the first converts to a door, the other to a window. */
fun getObjectTypeString(actionId: Int): String =
    if (actionId == 0) MMModelType.DOOR.value else MMModelType.WINDOW.value
