package com.bosch.ptmt.measron.enums;

/**
 * The edge of a wall or wall object a measurement line is drawn along; NONE for a line drawn
 * where it stands (a roof slope).
 */
public enum UIRectEdge {
    NONE,
    TOP,
    LEFT,
    BOTTOM,
    RIGHT
}
