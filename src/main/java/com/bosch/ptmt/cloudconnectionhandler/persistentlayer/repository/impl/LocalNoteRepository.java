/*
 * Stores notes as one JSON file per UUID and converts CloudNote objects into MMNoteModel before
 * writing them. Two paths exist. The plain save, saveCloudModel(s) and getById methods work
 * synchronously through the inherited persistence layer, folder and lenient Gson. The overloads
 * taking an IRepositoryObserver build a fresh GenericPersistenceLayer per call and pass the
 * outcome to the observer. The observer-based saveCloudModels reuses the synchronous conversion
 * and save, so both paths convert through getNoteModel.
 */
package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.repository.impl;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.GenericPersistenceLayer;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.DataItem;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.MMAttachableProperties;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.note.MMNoteModel;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.observers.LoadDataObserver;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.observers.SaveDataObserver;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.repository.BaseRepository;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.repository.ILocalRepository;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.repository.IRepositoryObserver;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.io.StringReader;
import java.util.List;

import com.bosch.ptmt.measron.data.DataInspector;

import cloudnote.CloudNote;

public class LocalNoteRepository extends BaseRepository<MMNoteModel> implements ILocalRepository<CloudNote, MMNoteModel> {

    public LocalNoteRepository(String folderName, GenericPersistenceLayer<MMNoteModel> persistenceLayer, DataInspector inspector) {
        // Null arguments fall back to the folder name "Note" and a new MMNoteModel persistence
        // layer. The Gson is lenient, so getById can parse files that are not strict JSON.
        super( folderName != null ? folderName :"Note",
                persistenceLayer == null ? new GenericPersistenceLayer<>(MMNoteModel.class) : persistenceLayer,
                inspector, (new GsonBuilder()).setLenient().create());
    }

    /**
     * Maps a cloud note to a local model marked as not offline-only. The description is taken from
     * the text note's HTML only when a text note exists. Shrinked becomes true only when the
     * display style equals "compact", e.g. "compact" gives true and "expanded" gives false. With
     * no attachable properties the flag keeps the model's default.
     */
    private MMNoteModel getNoteModel(CloudNote cloudNote) {
        MMNoteModel noteModel = new MMNoteModel(cloudNote.name, cloudNote.getUUID(), cloudNote.createdDate,
                cloudNote.modifiedDate, "");
        noteModel.setOfflineOnly(false);
        noteModel.setAttachableProperties(new MMAttachableProperties(cloudNote.getAttachableProperties()));
        noteModel.setTextNote(cloudNote.getTextNote());
        if (cloudNote.getTextNote() != null){
            noteModel.setNoteDescription(cloudNote.getTextNote().getContentHtml());
        }
        if (cloudNote.getAttachableProperties() != null){
            noteModel.setShrinked(cloudNote.getAttachableProperties().getDisplayStyle().equals("compact"));
        }

        return noteModel;
    }

    /**
     * Null or empty ids return null without touching disk. Otherwise the whole file text is read
     * via getJsonString and parsed with a lenient JsonReader, so relaxed syntax such as unquoted
     * names is accepted.
     */
    public MMNoteModel getById(String projectId) {
        if(projectId == null || projectId.isEmpty()) {
            return null;
        } else {
            Reader reader = new StringReader(this.getJsonString(projectId));
            JsonReader jsonReader = new JsonReader(reader);
            jsonReader.setLenient(true);
            return (MMNoteModel) this.gson.fromJson(jsonReader, MMNoteModel.class);
        }
    }

    /**
     * A null list is ignored. Each note is converted and written in order, and an exception from
     * one note stops the loop and propagates to the caller.
     */
    public void saveCloudModels(List<CloudNote> cloudNotes) {
        if (cloudNotes == null) return;
        for (CloudNote cloudNote : cloudNotes) {
            saveCloudModel(cloudNote);
        }
    }

    /**
     * Writes synchronously through the shared persistence layer to the absolute path of the note's
     * JSON file in the repository folder.
     */
    public void save(MMNoteModel mmNoteModel){
        persistenceLayer.saveToFile(getFile(mmNoteModel.getUUID()).getAbsolutePath(), mmNoteModel);
    }

    public void saveCloudModel(CloudNote cloudNote) {
        MMNoteModel noteModel = getNoteModel(cloudNote);
        this.save(noteModel);
    }

    @Override
    public void save(MMNoteModel mmNoteModel, IRepositoryObserver<Boolean> observer){
        // A new layer per call keeps this observer off the shared persistenceLayer field.
        GenericPersistenceLayer<MMNoteModel> persistence = new GenericPersistenceLayer<>(MMNoteModel.class);
        // Save success is reported as TRUE and failure as FALSE; which one fires depends on the
        // outcome of saveToFile.
        persistence.addSaveDataObserver(new SaveDataObserver() {
            @Override
            public void onSaveFailure(Throwable exception) {
                observer.onComplete(Boolean.FALSE);
            }

            @Override
            public void onSaveSuccess(String fileName) {
                observer.onComplete(Boolean.TRUE);
            }
        });
        persistence.saveToFile(mmNoteModel.getUUID(), mmNoteModel);
    }

    @Override
    public void saveCloudModels(List<CloudNote> cloudNotes, IRepositoryObserver<Boolean> observer) {
        // A null list returns without calling the observer, while an empty list reports true.
        if (cloudNotes == null) return;
        boolean isSuccess = true;
        // Saves run synchronously one by one and stop at the first exception. For example, with
        // three notes where the second throws, the first is on disk, the third is skipped and the
        // observer receives false.
        for (CloudNote cloudNote : cloudNotes) {
            try {
                saveCloudModel(cloudNote);
            } catch (Exception ex){
                isSuccess = false;
                break;
            }
        }

        observer.onComplete(isSuccess);
    }

    @Override
    public void saveCloudModel(CloudNote cloudNote, IRepositoryObserver<Boolean> observer) {
        // Converts with getNoteModel and delegates to the observer-based save, so the observer
        // gets that save's result.
        save(getNoteModel(cloudNote), observer);
    }

    @Override
    public void getById(String projectId, IRepositoryObserver<MMNoteModel> observer){
        // Loads through a fresh persistence layer. A successful item is cast to MMNoteModel and
        // any failure is reported as null, so callers must treat null as not loaded.
        GenericPersistenceLayer<MMNoteModel> persistence = new GenericPersistenceLayer<>(MMNoteModel.class);
        persistence.addLoadDataObserver(new LoadDataObserver() {
            @Override
            public void onLoadDataSuccess(DataItem loadedItem) {
                observer.onComplete((MMNoteModel) loadedItem);
            }

            @Override
            public void onLoadFailure(Throwable exception) {
                observer.onComplete(null);
            }
        });
        persistence.loadFromFile(projectId);
    }

    @Override
    public boolean delete(String projectId,IRepositoryObserver<Boolean> observer) {
        return false;
    }
}
