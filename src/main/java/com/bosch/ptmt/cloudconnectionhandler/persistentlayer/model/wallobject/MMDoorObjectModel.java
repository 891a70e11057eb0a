/*
 * Persists a door object as a start point, a size, a door type string and linked measurements,
 * with plain accessors only.
 */
package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.wallobject;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.abstractdata.MMBaseItem;
import com.google.gson.annotations.Expose;

import java.util.List;

public class MMDoorObjectModel extends MMBaseItem {

    /**
     * Untyped, so Gson yields generic maps and Doubles for its entries.
     */
    @Expose
    private List<Object> associatedMeasurement;

    /**
     * Kept as free text; no set of allowed values is checked here.
     */
    @Expose
    private String doorType;

    @Expose
    private List<Double> size;

    @Expose
    private List<Double> startPoint;

    public List<Object> getAssociatedMeasurement() {
        return this.associatedMeasurement;
    }

    public String getDoorType() {
        return this.doorType;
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

    public void setDoorType(final String doorType) {
        this.doorType = doorType;
    }

    public void setSize(final List<Double> size) {
        this.size = size;
    }

    public void setStartPoint(final List<Double> startPoint) {
        this.startPoint = startPoint;
    }
}
