package com.bosch.ptmt.cloudconnectionhandler.core.markup.model.shapes;

import com.bosch.ptmt.measron.model.measurement.AssociatedMeasurement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A line drawn on a photo markup, as the cloud keeps it; points are [x, y]. */
public class LineModel {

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

    @SerializedName("endPoint")
    public List<Float> endPoint;

    @SerializedName("associatedMeasurement")
    public AssociatedMeasurement associatedMeasurement;
}
