package com.bosch.ptmt.measron.mtmeasurement.enums;

/** Where a measurement came from: the laser device or the user's own input. */
public enum MTMeasurementType {
    device,
    manual
}
