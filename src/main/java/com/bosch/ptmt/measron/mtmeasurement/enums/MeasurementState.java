package com.bosch.ptmt.measron.mtmeasurement.enums;

/** The touch state of a measurement shown on a drawing. */
public enum MeasurementState {
    NONE,
    SELECTED,
    DRAGGING,
    LONG_PRESSED
}
