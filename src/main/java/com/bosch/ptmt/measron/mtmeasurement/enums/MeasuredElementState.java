package com.bosch.ptmt.measron.mtmeasurement.enums;

/** Whether an element of a drawing holds a measured value or only a drawn one. */
public enum MeasuredElementState {
    notMeasured,
    measured
}
