package com.bosch.ptmt.measron.mtmeasurement.enums;

/**
 * The kind of a measurement: what the laser device measured or what the user entered.
 */
public enum MTMeasurementMode {
    distance(0),
    area(1),
    volume(2),
    angle(3),
    wallArea(4),
    trapezoid(5),
    indirectHeight(6),
    indirectLength(7),
    doubleIndirectHeight(8),
    minMax(9),
    rail(10),
    calculatedAreaPlus(11),
    calculatedAreaMinus(12),
    calculatedVolumePlus(13),
    calculatedVolumeMinus(14);

    private final int value;

    MTMeasurementMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The mode with the given value, or distance for an unknown value. */
    public static MTMeasurementMode fromValue(int value) {
        for (MTMeasurementMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return distance;
    }
}
