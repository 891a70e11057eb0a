package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.abstractdata;

import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.Persistable;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.IBaseItem;
import com.bosch.ptmt.cloudconnectionhandler.utils.LanguageUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stored item's metadata and its references to other items, grouped by model type.
 */
public class MMBaseItem implements IBaseItem, Persistable {

    @SerializedName("name")
    protected String name;

    @SerializedName("uuid")
    protected String uuid;

    @SerializedName("createdDate")
    protected String createdDate;

    @SerializedName("modifiedDate")
    protected String modifiedDate;

    @SerializedName("modelType")
    protected String modelType;

    @SerializedName("imageFilename")
    protected String imageFilename;

    @SerializedName("references")
    protected Map<String, List<String>> references = new LinkedHashMap<>();

    private transient boolean isModified;

    public MMBaseItem() {
    }

    /** A copy of {@code other}'s metadata and references; a null {@code other} gives an empty item. */
    public MMBaseItem(MMBaseItem other) {
        if (other == null) {
            return;
        }
        this.name = other.name;
        this.uuid = other.uuid;
        this.createdDate = other.createdDate;
        this.modifiedDate = other.modifiedDate;
        this.modelType = other.modelType;
        this.imageFilename = other.imageFilename;
        for (Map.Entry<String, List<String>> entry : other.getReferences().entrySet()) {
            this.references.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
    }

    @Override
    public String getCreatedDate() {
        return createdDate;
    }

    @Override
    public boolean getIsModified() {
        return isModified;
    }

    /** Marks the item as changed; true also stamps the modified date with now. */
    public void setModified(boolean isModified) {
        this.isModified = isModified;
        if (isModified) {
            this.modifiedDate = LanguageUtils.now();
        }
    }

    @Override
    public String getModelType() {
        return modelType;
    }

    @Override
    public String getModifiedDate() {
        return modifiedDate;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getUUID() {
        return uuid;
    }

    @Override
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    @Override
    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    public String getImageFilename() {
        return imageFilename;
    }

    public void setImageFilename(String imageFilename) {
        this.imageFilename = imageFilename;
    }

    /** The references by model type name; never null (an item read from old JSON gets an empty map). */
    public Map<String, List<String>> getReferences() {
        if (references == null) {
            references = new LinkedHashMap<>();
        }
        return references;
    }

    public void setReferences(Map<String, List<String>> references) {
        this.references = references;
    }

    /** Replaces the references of the given type by a copy of {@code ids}. */
    public void addReference(MMModelType type, List<String> ids) {
        getReferences().put(type.value, ids == null ? new ArrayList<>() : new ArrayList<>(ids));
    }

    /** Removes the uuid from the references of every type. */
    public void removeReference(String uuid) {
        for (List<String> ids : getReferences().values()) {
            ids.remove(uuid);
        }
    }
}
