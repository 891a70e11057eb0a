/*
 * Persists a rectangle as four separately stored corner points A to D, a colour string, a strength
 * value and linked measurements. The setters keep whatever lists they are given, and the class
 * does not check that the four corners form a rectangle.
 */
package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.shapes;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.abstractdata.MMBaseItem;
import com.google.gson.annotations.Expose;

import java.util.List;

public class MMRectangleModel extends MMBaseItem {

    /**
     * Holds untyped entries, which Gson fills with generic maps and Doubles rather than
     * measurement objects.
     */
    @Expose
    private List<Object> associatedMeasurement;

    @Expose
    private String hexColorString;

    /**
     * The corners are kept as four fields rather than one list, so each must be set or read on its
     * own.
     */
    @Expose
    private List<Double> pointA;

    @Expose
    private List<Double> pointB;

    @Expose
    private List<Double> pointC;

    @Expose
    private List<Double> pointD;

    /**
     * Stays null when the value is absent from the stored data.
     */
    @Expose
    private Long strength;

    public List<Object> getAssociatedMeasurement() {
        return this.associatedMeasurement;
    }

    public String getHexColorString() {
        return this.hexColorString;
    }

    public List<Double> getPointA() {
        return this.pointA;
    }

    public List<Double> getPointB() {
        return this.pointB;
    }

    public List<Double> getPointC() {
        return this.pointC;
    }

    public List<Double> getPointD() {
        return this.pointD;
    }

    public Long getStrength() {
        return this.strength;
    }

    public void setAssociatedMeasurement(final List<Object> associatedMeasurement) {
        this.associatedMeasurement = associatedMeasurement;
    }

    public void setHexColorString(final String hexColorString) {
        this.hexColorString = hexColorString;
    }

    public void setPointA(final List<Double> pointA) {
        this.pointA = pointA;
    }

    public void setPointB(final List<Double> pointB) {
        this.pointB = pointB;
    }

    public void setPointC(final List<Double> pointC) {
        this.pointC = pointC;
    }

    public void setPointD(final List<Double> pointD) {
        this.pointD = pointD;
    }

    public void setStrength(final Long strength) {
        this.strength = strength;
    }
}
