package com.bosch.ptmt.measron.mtmeasurement.enums;

/** The unit a measurement value is stored in. */
public enum MTBaseUnit {
    meters
}
