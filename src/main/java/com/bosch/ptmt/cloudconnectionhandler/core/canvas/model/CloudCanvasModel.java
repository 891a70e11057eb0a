/*
 * Gson maps each field to the JSON key in its @SerializedName, not to the accessor names, so the
 * key names are what must match the cloud. The class has an implicit no-arg constructor, so field
 * initializers run before Gson overwrites the fields with the keys that are present.
 */
package com.bosch.ptmt.cloudconnectionhandler.core.canvas.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * A canvas (workspace) as the cloud keeps it. Its references to the items drawn on it are kept as
 * the cloud sent them.
 */
public class CloudCanvasModel {

    /**
     * Kotlin code reads this value through getUUID() as the property uuid.
     * CanvasRepository.updateCanvas reads it that way to build the canvas path, so a null here
     * gives a bad update URL.
     */
    @SerializedName("uuid")
    public String UUID;

    @SerializedName("name")
    private String name;

    /**
     * Keeps "canvas" when the JSON has no modelType and when the object is built in code; this
     * equals MMModelType.CANVAS's value.
     */
    @SerializedName("modelType")
    private String modelType = "canvas";

    /**
     * The dates are stored as the strings the cloud sends; they are not parsed or checked here.
     */
    @SerializedName("createdDate")
    private String createdDate;

    @SerializedName("modifiedDate")
    private String modifiedDate;

    @SerializedName("editModeDate")
    private String editModeDate;

    @SerializedName("imageFilename")
    private String imageFilename;

    /**
     * A primitive boolean, so it is false when the key is missing.
     */
    @SerializedName("readOnly")
    private boolean readOnly;

    /**
     * The field is named isOfflineOnly but the accessors drop the prefix; serialization still uses
     * the "isOfflineOnly" key.
     */
    @SerializedName("isOfflineOnly")
    private boolean isOfflineOnly;

    /**
     * Kept as an untyped JSON tree, so every key survives a read-then-send round trip unchanged.
     */
    @SerializedName("attachableProperties")
    private JsonObject attachableProperties;

    /**
     * An untyped JSON tree as well; unlike the project model, no key is dropped for lack of a
     * matching field.
     */
    @SerializedName("references")
    private JsonObject references;

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String uuid) {
        this.UUID = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getEditModeDate() {
        return editModeDate;
    }

    public void setEditModeDate(String editModeDate) {
        this.editModeDate = editModeDate;
    }

    public String getImageFilename() {
        return imageFilename;
    }

    public void setImageFilename(String imageFilename) {
        this.imageFilename = imageFilename;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isOfflineOnly() {
        return isOfflineOnly;
    }

    public void setOfflineOnly(boolean offlineOnly) {
        isOfflineOnly = offlineOnly;
    }

    public JsonObject getAttachableProperties() {
        return attachableProperties;
    }

    public void setAttachableProperties(JsonObject attachableProperties) {
        this.attachableProperties = attachableProperties;
    }

    public JsonObject getReferences() {
        return references;
    }

    public void setReferences(JsonObject references) {
        this.references = references;
    }
}
