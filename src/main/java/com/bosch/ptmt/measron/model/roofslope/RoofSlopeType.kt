package com.bosch.ptmt.measron.model.roofslope

/**
 * The shapes a wall's roof slope can take, in the order the roof slope picker lists them.
 */
enum class RoofSlopeType {
    SINGLE_HEIGHT,
    SINGLE_SLOPE,
    DOUBLE_HEIGHT,
    SINGLE_CORNER_SLOPE,
    DOUBLE_SLOPE,
    DOUBLE_HEIGHT_AND_DOUBLE_SLOPE,
    MULTI_HEIGHT_MULTI_CORNER_SLOPE,
    MULTI_HEIGHT_MULTI_SLOPE,
    DOUBLE_SPLIT_SLOPE
}
