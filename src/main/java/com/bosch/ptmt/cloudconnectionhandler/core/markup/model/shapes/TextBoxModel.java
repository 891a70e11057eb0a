package com.bosch.ptmt.cloudconnectionhandler.core.markup.model.shapes;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A text label on a photo markup, as the cloud keeps it: its text and its centre [x, y]. */
public class TextBoxModel {

    @SerializedName("uuid")
    public String uuid;

    @SerializedName("content")
    public String content;

    @SerializedName("createdDate")
    public String createdDate;

    @SerializedName("modifiedDate")
    public String modifiedDate;

    @SerializedName("centerPoint")
    public List<Float> centerPoint;
}
