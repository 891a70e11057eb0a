package com.bosch.ptmt.measron.model;

import com.bosch.ptmt.measron.measurement.BaseUnit;

/** The user's measurement display settings. */
public interface Settings {

    BaseUnit getBaseUnit();

    void setBaseUnit(BaseUnit baseUnit);

    int getDecimalPlaces();

    void setDecimalPlaces(int decimalPlaces);

    /** The fraction denominator of inch values (for example 16); 0 when fractions are off. */
    int getDenominator();

    void setDenominator(int denominator);

    boolean isAngleChecked();

    void setAngleChecked(boolean checked);

    boolean isInlineLengthsEnabled();
}
