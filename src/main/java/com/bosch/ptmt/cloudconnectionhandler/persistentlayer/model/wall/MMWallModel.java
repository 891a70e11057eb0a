/*
 * Persists a wall as a start point and an end point plus the measurements attached to it, with
 * plain accessors only.
 */
package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.wall;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.abstractdata.MMBaseItem;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.datamodels.MMAssociatedMeasurementModel;
import com.google.gson.annotations.Expose;

import java.util.List;

public class MMWallModel extends MMBaseItem {

    /**
     * Holds coordinates as a list of Double; nothing here checks the list's length or that start
     * and end differ.
     */
    @Expose
    private List<Double> endPoint;

    /**
     * Unlike the shape models' untyped lists, this list is typed, so Gson builds
     * MMAssociatedMeasurementModel instances for its elements.
     */
    @Expose
    private List<MMAssociatedMeasurementModel> mmAssociatedMeasurementModels;

    @Expose
    private List<Double> startPoint;

    public List<Double> getEndPoint() {
        return this.endPoint;
    }

    public List<MMAssociatedMeasurementModel> getMmAssociatedMeasurementModels() {
        return this.mmAssociatedMeasurementModels;
    }

    public List<Double> getStartPoint() {
        return this.startPoint;
    }

    public void setEndPoint(final List<Double> endPoint) {
        this.endPoint = endPoint;
    }

    public void setMmAssociatedMeasurementModels(
            final List<MMAssociatedMeasurementModel> mmAssociatedMeasurementModels) {
        this.mmAssociatedMeasurementModels = mmAssociatedMeasurementModels;
    }

    public void setStartPoint(final List<Double> startPoint) {
        this.startPoint = startPoint;
    }
}
