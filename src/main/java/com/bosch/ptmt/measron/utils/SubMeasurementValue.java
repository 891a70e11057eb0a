package com.bosch.ptmt.measron.utils;

/** A name in an export's name column: a measurement's own, or one of its parts (indented). */
public class SubMeasurementValue {

    private final boolean isSubMeasurement;
    private final String name;

    public SubMeasurementValue(boolean isSubMeasurement, String name) {
        this.isSubMeasurement = isSubMeasurement;
        this.name = name;
    }

    public boolean isSubMeasurement() {
        return isSubMeasurement;
    }

    public String getName() {
        return name;
    }
}
