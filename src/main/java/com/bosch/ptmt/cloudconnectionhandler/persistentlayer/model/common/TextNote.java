package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The text of a note as stored: its HTML content. */
public class TextNote implements Serializable {

    @SerializedName("contentHtml")
    private String contentHtml;

    public String getContentHtml() {
        return contentHtml;
    }
}
