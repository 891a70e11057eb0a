package com.bosch.ptmt.measron.enums;

/**
 * How a measurement line of the wall view is drawn: not measured yet, measured, an estimate
 * ("almost equal to") or out of proportion with the drawing (in brackets, with an info icon).
 */
public enum MeasurementLineStyle {
    UNMEASURED,
    MEASURED,
    PROPOSED,
    DISPROPORTIONAL
}
