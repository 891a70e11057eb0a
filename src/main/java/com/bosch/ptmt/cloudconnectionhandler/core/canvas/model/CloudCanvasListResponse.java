/*
 * There are getters only, so Gson fills every field through reflection. content is null when the
 * key is missing, and totalPages and totalElements are then 0.
 */
package com.bosch.ptmt.cloudconnectionhandler.core.canvas.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the canvases of a cloud project.
 */
public class CloudCanvasListResponse {

    @SerializedName("content")
    private List<CloudCanvasModel> content;

    @SerializedName("totalPages")
    private int totalPages;

    @SerializedName("totalElements")
    private long totalElements;

    public List<CloudCanvasModel> getContent() {
        return content;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public long getTotalElements() {
        return totalElements;
    }
}
