package com.bosch.ptmt.cloudconnectionhandler.core.project.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The items a cloud project refers to: the UUIDs of its canvases.
 */
public class CloudProjectReferences {

    @SerializedName("canvas")
    private List<String> canvas = new ArrayList<>();

    public CloudProjectReferences() {
    }

    public CloudProjectReferences(List<String> canvas) {
        this.canvas = canvas;
    }

    public List<String> getCanvas() {
        return canvas;
    }

    public void setCanvas(List<String> canvas) {
        this.canvas = canvas;
    }
}
