/*
 * Persists a sketch's offline and read-only flags, its attachable properties and a raw size given
 * as a list of Long values, with plain accessors only.
 */
package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.sketch;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.abstractdata.MMBaseItem;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.MMAttachableProperties;
import com.google.gson.annotations.Expose;

import java.util.List;

public class MMSketchModel extends MMBaseItem {

    /**
     * These flags are Boolean wrappers, unlike the primitive flags of the project model. A flag
     * missing from the stored data therefore reads back as null rather than false, and callers
     * that unbox it must handle that.
     */
    @Expose
    private Boolean isOfflineOnly;

    @Expose
    private MMAttachableProperties mmAttachableProperties;

    @Expose
    private List<Long> rawSize;

    @Expose
    private Boolean readOnly;

    public Boolean getIsOfflineOnly() {
        return this.isOfflineOnly;
    }

    public MMAttachableProperties getMmAttachableProperties() {
        return this.mmAttachableProperties;
    }

    public List<Long> getRawSize() {
        return this.rawSize;
    }

    public Boolean getReadOnly() {
        return this.readOnly;
    }

    public void setIsOfflineOnly(final Boolean isOfflineOnly) {
        this.isOfflineOnly = isOfflineOnly;
    }

    public void setMmAttachableProperties(final MMAttachableProperties mmAttachableProperties) {
        this.mmAttachableProperties = mmAttachableProperties;
    }

    public void setRawSize(final List<Long> rawSize) {
        this.rawSize = rawSize;
    }

    public void setReadOnly(final Boolean readOnly) {
        this.readOnly = readOnly;
    }
}
