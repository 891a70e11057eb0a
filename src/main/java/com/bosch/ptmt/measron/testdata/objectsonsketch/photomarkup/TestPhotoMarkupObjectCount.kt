package com.bosch.ptmt.measron.testdata.objectsonsketch.photomarkup

/** Shapes drawn on each test photo markup: free ones, and those attached to a room. */
data class TestPhotoMarkupObjectCount(
    val photoArrowsCount: Int = 0,
    val photoRectanglesCount: Int = 0,
    val photoAnglesCount: Int = 0,
    val photoTextsCount: Int = 0,
    val attachedPhotoArrowsCount: Int = 0,
    val attachedPhotoRectanglesCount: Int = 0,
    val attachedPhotoAnglesCount: Int = 0,
    val attachedPhotoTextsCount: Int = 0
)
