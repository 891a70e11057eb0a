package com.bosch.ptmt.measron.utils;

/**
 * Whether a measured length matches the length as drawn. One that doesn't is shown in brackets.
 */
public final class BracketsUtil {

    /** Lengths closer than this, in metres, match. */
    private static final double TOLERANCE = 0.01;

    private BracketsUtil() {
    }

    public static boolean isProportionalObjectMeasurement(double measuredLength, double drawnLength) {
        return Math.abs(measuredLength - drawnLength) < TOLERANCE;
    }

    public static boolean isDisproportionalObjectMeasurement(double measuredLength, double drawnLength) {
        return !isProportionalObjectMeasurement(measuredLength, drawnLength);
    }
}
