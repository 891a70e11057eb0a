package com.bosch.ptmt.measron.testdata.objectsonsketch.model

/** How many free photo markups, photos (plain markups without shapes) and notes a test workspace gets. */
data class TestAttachableElementsCountData(
    val photoMarkupCount: Int = 0,
    val photoCount: Int = 0,
    val noteCount: Int = 0
)
