/*
 * Gson fills the public fields by their keys; a missing key leaves that field null, including the
 * nullable Integer strength.
 */
package com.bosch.ptmt.cloudconnectionhandler.core.markup.model.shapes;

import com.bosch.ptmt.measron.model.measurement.AssociatedMeasurement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A rectangle drawn on a photo markup, as the cloud keeps it: four corners, each [x, y]. */
public class RectangleModel {

    @SerializedName("uuid")
    public String uuid;

    @SerializedName("color")
    public String color;

    @SerializedName("strength")
    public Integer strength;

    @SerializedName("createdDate")
    public String createdDate;

    @SerializedName("modifiedDate")
    public String modifiedDate;

    /**
     * The four corners are separate lists, each expected to hold [x, y].
     */
    @SerializedName("point0")
    public List<Float> point0;

    @SerializedName("point1")
    public List<Float> point1;

    @SerializedName("point2")
    public List<Float> point2;

    @SerializedName("point3")
    public List<Float> point3;

    /**
     * A list, so one rectangle can carry several measurements, whereas a line or an angle holds a
     * single one.
     */
    @SerializedName("associatedMeasurements")
    public List<AssociatedMeasurement> associatedMeasurements;
}
