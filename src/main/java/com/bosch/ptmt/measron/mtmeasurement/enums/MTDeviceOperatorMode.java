package com.bosch.ptmt.measron.mtmeasurement.enums;

/** The device's calculation on a measurement: none, an addition or a subtraction. */
public enum MTDeviceOperatorMode {
    none,
    plus,
    minus;

    /** The mode of a device operator value (0 none, 1 plus, 2 minus). */
    public static MTDeviceOperatorMode fromOperator(int operator) {
        switch (operator) {
            case 1:
                return plus;
            case 2:
                return minus;
            default:
                return none;
        }
    }
}
