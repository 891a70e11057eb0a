package com.bosch.ptmt.cloudconnectionhandler.core.markup.model.shapes;

import com.bosch.ptmt.measron.model.measurement.AssociatedMeasurement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An angle drawn on a photo markup, as the cloud keeps it: the start point, the vertex (endPoint1)
 * and the end point (endPoint2), each [x, y].
 */
public class AngleModel {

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

    @SerializedName("startPoint")
    public List<Float> startPoint;

    @SerializedName("endPoint1")
    public List<Float> endPoint1;

    @SerializedName("endPoint2")
    public List<Float> endPoint2;

    @SerializedName("associatedMeasurement")
    public AssociatedMeasurement associatedMeasurement;
}
