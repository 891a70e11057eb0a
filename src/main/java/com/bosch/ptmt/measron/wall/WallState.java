package com.bosch.ptmt.measron.wall;

/**
 * The state of a wall: drawn as a sketch, proposed, selected, or measured.
 */
public enum WallState {
    SKETCH,
    PROPOSED,
    SELECTED,
    MEASURED
}
