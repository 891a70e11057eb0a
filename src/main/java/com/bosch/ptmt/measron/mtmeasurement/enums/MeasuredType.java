package com.bosch.ptmt.measron.mtmeasurement.enums;

/** Which dimension of an element a measurement belongs to. */
public enum MeasuredType {
    length,
    width,
    height,
    depth,
    left,
    right,
    top,
    bottom,
    area
}
