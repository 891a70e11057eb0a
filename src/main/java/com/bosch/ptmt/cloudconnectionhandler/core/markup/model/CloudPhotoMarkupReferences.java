package com.bosch.ptmt.cloudconnectionhandler.core.markup.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The uuids of a cloud photo markup's shapes, by kind. */
public class CloudPhotoMarkupReferences {

    @SerializedName("line")
    public List<String> line;

    @SerializedName("rectangle")
    public List<String> rectangle;

    @SerializedName("angle")
    public List<String> angle;

    @SerializedName("text")
    public List<String> text;
}
