package com.bosch.ptmt.measron.model.canvas.dataelement.wall;

/**
 * A side of a wall object, from which its distance to the wall's edge is measured.
 */
public enum ObjectPosition {
    LEFT,
    RIGHT,
    TOP,
    BOTTOM
}
