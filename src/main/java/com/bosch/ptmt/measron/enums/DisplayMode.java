package com.bosch.ptmt.measron.enums;

/**
 * What the drawing view is showing: the room being drawn, the magnifier, or the diagonals.
 */
public enum DisplayMode {
    DRAWING,
    MAGNIFIER,
    DIAGONALS
}
