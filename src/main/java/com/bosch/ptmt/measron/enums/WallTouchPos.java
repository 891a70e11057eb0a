package com.bosch.ptmt.measron.enums;

/**
 * Which part of a wall a touch hit.
 */
public enum WallTouchPos {
    NONE,
    START,
    END,
    CENTER,
    WALL
}
