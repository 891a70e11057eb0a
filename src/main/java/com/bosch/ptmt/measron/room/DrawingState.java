package com.bosch.ptmt.measron.room;

/** Whether walls are being drawn on the plan right now. */
public enum DrawingState {
    DRAWING,
    IDLE
}
