package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Where an element sits on its parent, as the cloud keeps it: origin and size in unit coordinates
 * ([x, y] and [width, height]) and how it is shown ("compact" for a thumbnail).
 */
public class AttachableProperties {

    @SerializedName("origin")
    public List<Float> origin;

    @SerializedName("size")
    public List<Float> size;

    @SerializedName("displayStyle")
    public String displayStyle;

    public List<Float> getOrigin() {
        return origin;
    }

    public List<Float> getSize() {
        return size;
    }

    public String getDisplayStyle() {
        return displayStyle;
    }
}
