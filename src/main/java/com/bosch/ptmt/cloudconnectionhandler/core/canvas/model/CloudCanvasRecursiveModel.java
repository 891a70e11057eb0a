package com.bosch.ptmt.cloudconnectionhandler.core.canvas.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * A canvas with everything it refers to (sketches, walls, notes, photo markups, measurements), as
 * the cloud sends it in one piece.
 */
public class CloudCanvasRecursiveModel {

    @SerializedName("content")
    private CloudCanvasModel content;

    @SerializedName("referencedObjects")
    private JsonObject referencedObjects;

    public CloudCanvasRecursiveModel() {
    }

    public CloudCanvasRecursiveModel(CloudCanvasModel content, JsonObject referencedObjects) {
        this.content = content;
        this.referencedObjects = referencedObjects;
    }

    public CloudCanvasModel getContent() {
        return content;
    }

    public void setContent(CloudCanvasModel content) {
        this.content = content;
    }

    public JsonObject getReferencedObjects() {
        return referencedObjects;
    }

    public void setReferencedObjects(JsonObject referencedObjects) {
        this.referencedObjects = referencedObjects;
    }
}
