/*
 * Gson-mapped note item with public fields keyed as shown. The two-argument constructor sets only
 * uuid and name, leaving attachableProperties null and isOfflineOnly false. The five-argument one
 * also sets dates and description, fixes modelType to "note", and calls init to mark the note
 * offline-only with empty attachable properties. The note identifier and note name accessors are
 * aliases for uuid and name.
 */
package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.note;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.DataItem;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.MMAttachableProperties;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.TextNote;
import com.google.gson.annotations.SerializedName;

public class MMNoteModel implements DataItem {

    @SerializedName("attachableProperties")
    public MMAttachableProperties attachableProperties;

    @SerializedName("createdDate")
    public String createdDate;

    @SerializedName("isOfflineOnly")
    public boolean isOfflineOnly;

    @SerializedName("isShrinked")
    public boolean isShrinked;

    @SerializedName("modelType")
    public String modelType;

    @SerializedName("modifiedDate")
    public String modifiedDate;

    @SerializedName("name")
    public String name;

    @SerializedName("noteDescription")
    public String noteDescription;

    @SerializedName("textNote")
    public TextNote textNote;

    @SerializedName("uuid")
    public String uuid;

    /**
     * With no no-argument constructor, Gson creates parsed notes without running either
     * constructor, so init does not run and unset fields stay at Java defaults.
     */
    public MMNoteModel(String uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    /**
     * Name comes before identifier here, the reverse of the two-argument form: new
     * MMNoteModel("Kitchen", "id-1", c, m, d) gives name Kitchen and uuid id-1.
     */
    public MMNoteModel(String noteName, String noteIdentifier, String createdDate, String modifiedDate, String noteDescription) {
        this.name = noteName;
        this.uuid = noteIdentifier;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.noteDescription = noteDescription;
        this.modelType = "note";
        init();
    }

    private void init() {
        setOfflineOnly(true);
        // Each note built this way gets its own fresh properties object rather than a shared one.
        this.attachableProperties = new MMAttachableProperties();
    }

    public MMAttachableProperties getAttachableProperties() {
        return this.attachableProperties;
    }

    public String getCreatedDate() {
        return this.createdDate;
    }

    public String getModelType() {
        return this.modelType;
    }

    public String getModifiedDate() {
        return this.modifiedDate;
    }

    public String getNoteDescription() {
        return noteDescription;
    }

    /**
     * Same field as getUUID; setNoteIdentifier and setUuid both write it.
     */
    public String getNoteIdentifier() {
        return this.uuid;
    }

    public String getNoteName() {
        return this.name;
    }

    /**
     * textNote and isShrinked are set only by their setters or by JSON; no constructor touches
     * them.
     */
    public TextNote getTextNote() {
        return this.textNote;
    }

    public String getUUID() {
        return this.uuid;
    }

    public boolean isOfflineOnly() {
        return this.isOfflineOnly;
    }

    public boolean isShrinked() {
        return this.isShrinked;
    }

    public void setAttachableProperties(MMAttachableProperties attachableProperties) {
        this.attachableProperties = attachableProperties;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setNoteDescription(String noteDescription) {
        this.noteDescription = noteDescription;
    }

    public void setNoteIdentifier(String uuid) {
        this.uuid = uuid;
    }

    public void setNoteName(String noteName) {
        this.name = noteName;
    }

    public void setOfflineOnly(boolean offlineOnly) {
        this.isOfflineOnly = offlineOnly;
    }

    public void setShrinked(boolean isShrinked) {
        this.isShrinked = isShrinked;
    }

    public void setTextNote(TextNote textNote) {
        this.textNote = textNote;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
