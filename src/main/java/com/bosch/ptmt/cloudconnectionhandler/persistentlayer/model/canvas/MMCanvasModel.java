/*
 * Gson-mapped canvas item extending MMBaseItem, holding attachable properties, a view rectangle, a
 * raw size, and read-only and offline-only flags under the keys shown. The origin is not stored
 * here; it is read from and written to attachableProperties.
 */
package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.canvas;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.abstractdata.MMBaseItem;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.MMAttachableProperties;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCPoint;
import com.google.gson.annotations.SerializedName;

public class MMCanvasModel extends MMBaseItem {

    @SerializedName("attachableProperties")
    public MMAttachableProperties attachableProperties;

    @SerializedName("viewRect")
    public float[][] viewRect;

    /**
     * Starts as a two-element array of zeros when the model is constructed with new.
     */
    @SerializedName("rawSize")
    public int[] rawSize = new int[2];

    @SerializedName("readOnly")
    private boolean readOnly;

    @SerializedName("isOfflineOnly")
    private boolean isOfflineOnly;

    public MMAttachableProperties getAttachableProperties() {
        return this.attachableProperties;
    }

    /**
     * Throws NullPointerException while attachableProperties is null, and setOrigin has the same
     * precondition.
     */
    public UCPoint getOrigin() {
        return this.attachableProperties.getOriginUCPoint();
    }

    /**
     * Returns the stored array itself, so changes made by the caller alter this model.
     */
    public float[][] getViewRect() {
        return this.viewRect;
    }

    public boolean isOfflineOnly() {
        return this.isOfflineOnly;
    }

    public boolean isReadOnly() {
        return this.readOnly;
    }

    public void setAttachableProperties(MMAttachableProperties attachableProperties) {
        this.attachableProperties = attachableProperties;
    }

    public void setOfflineOnly(boolean isOfflineOnly) {
        this.isOfflineOnly = isOfflineOnly;
    }

    public void setOrigin(UCPoint point) {
        this.attachableProperties.setOriginUCPoint(point);
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setViewRect(float[][] viewRect) {
        this.viewRect = viewRect;
    }
}
