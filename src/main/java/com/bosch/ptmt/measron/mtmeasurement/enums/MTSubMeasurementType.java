package com.bosch.ptmt.measron.mtmeasurement.enums;

/** The keys of a measurement's parts (the single distances of an area or a volume). */
public enum MTSubMeasurementType {
    first,
    second,
    third
}
