package com.bosch.ptmt.measron.testdata.objectsonsketch.room.model

/**
 * A test room: one wall per entry of [roomOptions] (length in meters, and whether that wall
 * turns the corner clockwise), [roomHeight] 0.0 for unmeasured height, doors and windows spread
 * over the walls, notes and photos attached to the room.
 */
data class TestRoom(
    val roomHeight: Double = 0.0,
    val doorCount: Int = 0,
    val windowCount: Int = 0,
    val shouldMeasure: Boolean = false,
    val attachedNoteCount: Int = 0,
    val attachedPhotoCount: Int = 0,
    val roomOptions: List<Pair<Float, Boolean>> = emptyList()
)
