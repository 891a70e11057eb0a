package com.bosch.ptmt.measron.enums;

/**
 * Which measurement label of a wall, a wall object or a roof slope a touch hit.
 */
public enum MeasurementLabelTouchPosition {
    NONE,
    WALL_WIDTH,
    WALL_HEIGHT,
    OBJECT_WIDTH,
    OBJECT_HEIGHT,
    OBJECT_MEASUREMENT_LEFT_OF_WIDTH,
    OBJECT_MEASUREMENT_RIGHT_OF_WIDTH,
    OBJECT_MEASUREMENT_TOP_OF_HEIGHT,
    OBJECT_MEASUREMENT_BOTTOM_OF_HEIGHT,
    WALL_VIEW_OBJECT_WIDTH,
    WALL_VIEW_OBJECT_HEIGHT,
    REVEAL_DEPTH,
    ROOF_SLOPE_HEIGHT,
    ROOF_SLOPE_POINT_HEIGHT,
    ROOF_SLOPE_WALL_DISTANCE
}
