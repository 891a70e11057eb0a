package com.bosch.ptmt.measron.mtmeasurement;

/** The unit angles are shown in. */
public enum AngleUnit {
    DEGREE
}
