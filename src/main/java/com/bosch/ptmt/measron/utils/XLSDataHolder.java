/*
 * Holds one export's rows as six parallel lists in a single process-wide instance. The producer
 * fills it through the setters, and the export service reads it through the getters. Nothing here
 * clears the lists or checks that their sizes match, so the data stays until a setter replaces it.
 */
package com.bosch.ptmt.measron.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns of a measurement list export, handed from GenerateXLS to the export service (too
 * large for intent extras). Each list holds one entry per row, in the same row order.
 */
public final class XLSDataHolder {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and all callers
     * share one object.
     */
    private static final XLSDataHolder INSTANCE = new XLSDataHolder();

    /**
     * Each list starts empty, so reading before any setter runs gives an empty list rather than
     * null.
     */
    private List<String> measurementResultValue = new ArrayList<>();
    private List<String> measurementResultUnit = new ArrayList<>();
    private List<String> measurementResultDate = new ArrayList<>();
    private List<String> measurementResultTime = new ArrayList<>();
    private List<String> measurementResultType = new ArrayList<>();
    private List<SubMeasurementValue> measurementResultName = new ArrayList<>();

    private XLSDataHolder() {
    }

    public static XLSDataHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the held list itself, so a caller adding to it changes what every later reader sees.
     */
    public List<String> getMeasurementResultValue() {
        return measurementResultValue;
    }

    /**
     * Replaces the reference, not the contents: a list fetched earlier keeps its old entries, and
     * passing null makes the getter return null.
     */
    public void setMeasurementResultValue(List<String> measurementResultValue) {
        this.measurementResultValue = measurementResultValue;
    }

    public List<String> getMeasurementResultUnit() {
        return measurementResultUnit;
    }

    public void setMeasurementResultUnit(List<String> measurementResultUnit) {
        this.measurementResultUnit = measurementResultUnit;
    }

    public List<String> getMeasurementResultDate() {
        return measurementResultDate;
    }

    public void setMeasurementResultDate(List<String> measurementResultDate) {
        this.measurementResultDate = measurementResultDate;
    }

    public List<String> getMeasurementResultTime() {
        return measurementResultTime;
    }

    public void setMeasurementResultTime(List<String> measurementResultTime) {
        this.measurementResultTime = measurementResultTime;
    }

    public List<String> getMeasurementResultType() {
        return measurementResultType;
    }

    public void setMeasurementResultType(List<String> measurementResultType) {
        this.measurementResultType = measurementResultType;
    }

    public List<SubMeasurementValue> getMeasurementResultName() {
        return measurementResultName;
    }

    public void setMeasurementResultName(List<SubMeasurementValue> measurementResultName) {
        this.measurementResultName = measurementResultName;
    }
}
