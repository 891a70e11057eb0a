/*
 * There are getters only, so Gson fills the fields through reflection. content is null when the
 * key is missing, and the numeric fields are then 0.
 */
package com.bosch.ptmt.cloudconnectionhandler.core.project.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the user's cloud projects.
 */
public class CloudProjectListResponse {

    @SerializedName("content")
    private List<CloudProjectModel> content;

    @SerializedName("totalPages")
    private int totalPages;

    @SerializedName("totalElements")
    private long totalElements;

    /**
     * Read from the "number" key of the page answer.
     */
    @SerializedName("number")
    private int number;

    public List<CloudProjectModel> getContent() {
        return content;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public long getTotalElements() {
        return totalElements;
    }

    public int getNumber() {
        return number;
    }
}
