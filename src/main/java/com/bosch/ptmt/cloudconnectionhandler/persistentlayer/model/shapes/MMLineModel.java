/*
 * Persists a straight line shape as start and end points, a colour string, a strength value and
 * linked measurements, with plain accessors and no logic of its own.
 */
package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.shapes;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.abstractdata.MMBaseItem;
import com.google.gson.annotations.Expose;

import java.util.List;

public class MMLineModel extends MMBaseItem {

    /**
     * Gson returns these untyped elements as generic maps, lists and Doubles, so readers must cast
     * or convert them.
     */
    @Expose
    private List<Object> associatedMeasurement;

    /**
     * Each point is a list of Double coordinates; neither its length nor its contents are checked
     * here.
     */
    @Expose
    private List<Double> endPoint;

    @Expose
    private String hexColorString;

    @Expose
    private List<Double> startPoint;

    /**
     * Null when missing, since a wrapper type has no zero default.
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

    public void setStartPoint(final List<Double> startPoint) {
        this.startPoint = startPoint;
    }

    public void setStrength(final Long strength) {
        this.strength = strength;
    }
}
