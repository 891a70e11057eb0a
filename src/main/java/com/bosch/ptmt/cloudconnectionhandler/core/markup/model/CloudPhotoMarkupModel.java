package com.bosch.ptmt.cloudconnectionhandler.core.markup.model;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.AttachableProperties;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A photo markup as the cloud keeps it: the picture it is drawn on, its raw pixel size and the
 * uuids of its shapes by kind.
 */
public class CloudPhotoMarkupModel {

    @SerializedName("uuid")
    public String uuid;

    @SerializedName("name")
    public String name;

    @SerializedName("imageFilename")
    public String imageFilename;

    @SerializedName("createdDate")
    public String createdDate;

    @SerializedName("modifiedDate")
    public String modifiedDate;

    @SerializedName("rawSize")
    public List<Float> rawSize;

    @SerializedName("photoModelIndex")
    public Integer photoModelIndex;

    @SerializedName("attachableProperties")
    public AttachableProperties attachableProperties;

    @SerializedName("references")
    public CloudPhotoMarkupReferences references;
}
