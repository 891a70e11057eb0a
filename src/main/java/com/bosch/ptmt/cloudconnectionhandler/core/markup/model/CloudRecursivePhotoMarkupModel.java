package com.bosch.ptmt.cloudconnectionhandler.core.markup.model;

import com.google.gson.annotations.SerializedName;

/**
 * A photo markup as the cloud sends it with its children: the markup itself and the shapes it
 * references.
 */
public class CloudRecursivePhotoMarkupModel {

    @SerializedName("content")
    public CloudPhotoMarkupModel content;

    @SerializedName("referencedObjects")
    public CloudPhotoMarkupReferencedObjects referencedObjects;
}
