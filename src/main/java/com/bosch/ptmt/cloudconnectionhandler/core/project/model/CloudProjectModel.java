/*
 * Gson serializes the fields by their @SerializedName keys, not by the accessor names, so
 * setHomeWorkspace and setDemo still map to "isHomeWorkspace" and "isDemo". The implicit no-arg
 * constructor lets field initializers run before the present keys are applied. Kotlin sees getUUID
 * and setUUID as the property uuid.
 */
package com.bosch.ptmt.cloudconnectionhandler.core.project.model;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.ProjectCustomerModel;
import com.google.gson.annotations.SerializedName;

/**
 * A project as the cloud keeps it: its own fields and the UUIDs of its canvases.
 */
public class CloudProjectModel {

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("name")
    private String name;

    /**
     * Stays "project" unless the JSON carries another modelType. This value is not among the
     * MMModelType names.
     */
    @SerializedName("modelType")
    private String modelType = "project";

    @SerializedName("createdDate")
    private String createdDate;

    @SerializedName("modifiedDate")
    private String modifiedDate;

    @SerializedName("editModeDate")
    private String editModeDate;

    @SerializedName("imageFilename")
    private String imageFilename;

    /**
     * A primitive boolean, so a project without the key counts as not the home workspace.
     */
    @SerializedName("isHomeWorkspace")
    private boolean isHomeWorkspace;

    /**
     * Also false when the key is absent.
     */
    @SerializedName("isDemo")
    private boolean isDemo;

    @SerializedName("readOnly")
    private boolean readOnly;

    /**
     * Mapped to a typed class, so Gson drops any reference keys that class has no field for.
     * Sending the project back then leaves them out, unlike the JsonObject references on a canvas.
     */
    @SerializedName("references")
    private CloudProjectReferences references;

    /**
     * Null when the cloud sends no customer data.
     */
    @SerializedName("projectCustomerModel")
    private ProjectCustomerModel projectCustomerModel;

    public ProjectCustomerModel getProjectCustomerModel() {
        return projectCustomerModel;
    }

    public void setProjectCustomerModel(ProjectCustomerModel projectCustomerModel) {
        this.projectCustomerModel = projectCustomerModel;
    }

    public String getUUID() {
        return uuid;
    }

    public void setUUID(String uuid) {
        this.uuid = uuid;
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

    public boolean isHomeWorkspace() {
        return isHomeWorkspace;
    }

    public void setHomeWorkspace(boolean homeWorkspace) {
        isHomeWorkspace = homeWorkspace;
    }

    public boolean isDemo() {
        return isDemo;
    }

    public void setDemo(boolean demo) {
        isDemo = demo;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public CloudProjectReferences getReferences() {
        return references;
    }

    public void setReferences(CloudProjectReferences references) {
        this.references = references;
    }
}
