/*
 * Persists a window object as a start point, a size and linked measurements. It matches the door
 * model except that it has no door type field.
 */
package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.wallobject;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.abstractdata.MMBaseItem;
import com.google.gson.annotations.Expose;

import java.util.List;

public class MMWindowObjectModel extends MMBaseItem {

    /**
     * Gson returns these entries as generic maps and Doubles, since the element type is Object.
     */
    @Expose
    private List<Object> associatedMeasurement;

    @Expose
    private List<Double> size;

    @Expose
    private List<Double> startPoint;

    public List<Object> getAssociatedMeasurement() {
        return this.associatedMeasurement;
    }

    public List<Double> getSize() {
        return this.size;
    }

    public List<Double> getStartPoint() {
        return this.startPoint;
    }

    public void setAssociatedMeasurement(final List<Object> associatedMeasurement) {
        this.associatedMeasurement = associatedMeasurement;
    }

    public void setSize(final List<Double> size) {
        this.size = size;
    }

    public void setStartPoint(final List<Double> startPoint) {
        this.startPoint = startPoint;
    }
}
