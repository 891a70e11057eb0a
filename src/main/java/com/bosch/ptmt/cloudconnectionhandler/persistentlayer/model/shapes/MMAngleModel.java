/*
 * Persists an angle shape as start, middle and end points, a colour string, a strength value and
 * linked measurements. Fields marked @Expose are the ones Gson writes and reads when it is
 * configured to skip unexposed fields.
 */
package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.shapes;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.abstractdata.MMBaseItem;
import com.google.gson.annotations.Expose;

import java.util.List;

public class MMAngleModel extends MMBaseItem {

    /**
     * Typed as Object, so Gson turns each JSON object in this list into a map and each number into
     * a Double, not into a model class.
     */
    @Expose
    private List<Object> associatedMeasurement;

    @Expose
    private List<Double> endPoint;

    @Expose
    private String hexColorString;

    @Expose
    private List<Double> middlePoint;

    @Expose
    private List<Double> startPoint;

    /**
     * A wrapper Long, so an absent value stays null instead of defaulting to zero.
     */
    @Expose
    private Long strength;

    public List<Object> getAssociatedMeasurement() {
        return this.associatedMeasurement;
    }

    public List<Double> getEndPoint() {
        return this.endPoint;
    }

    public String getHexColorString() {
        return this.hexColorString;
    }

    public List<Double> getMiddlePoint() {
        return this.middlePoint;
    }

    public List<Double> getStartPoint() {
        return this.startPoint;
    }

    public Long getStrength() {
        return this.strength;
    }

    public void setAssociatedMeasurement(final List<Object> associatedMeasurement) {
        this.associatedMeasurement = associatedMeasurement;
    }

    public void setEndPoint(final List<Double> endPoint) {
        this.endPoint = endPoint;
    }

    public void setHexColorString(final String hexColorString) {
        this.hexColorString = hexColorString;
    }

    public void setMiddlePoint(final List<Double> middlePoint) {
        this.middlePoint = middlePoint;
    }

    public void setStartPoint(final List<Double> startPoint) {
        this.startPoint = startPoint;
    }

    public void setStrength(final Long strength) {
        this.strength = strength;
    }
}
