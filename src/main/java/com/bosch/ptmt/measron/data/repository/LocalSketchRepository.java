/*
 * Converts a CloudSketch into a local MMSketch and writes it as a JSON file in the "Sketch"
 * folder, which the constructor looks up once. saveToFile names the file after the sketch UUID,
 * builds the model with convertFromCloud, and writes it through a new GenericPersistenceLayer with
 * the caller's SaveDataObserver attached.
 */
package com.bosch.ptmt.measron.data.repository;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.GenericPersistenceLayer;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.AttachableProperties;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.MMAttachableProperties;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.observers.SaveDataObserver;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import sketch.CloudSketch;
import sketch.SketchReferences;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import storage.FileStorage;

public class LocalSketchRepository {

    public File projectFolder;

    public LocalSketchRepository(){
        this.projectFolder = FileStorage.getFolder("Sketch");
    }

    /**
     * Appends the extension to the UUID, for example "abc123" gives "abc123.json".
     */
    private String getFileName(String uuid){
        return MessageFormat.format("{0}{1}", uuid, ".json");
    }


    /**
     * Removes every occurrence of "wall_", not just a leading one: "wall_7" becomes "7". The
     * result is a new list, and the input list is left unchanged.
     */
    private static List<String> replaceWallUUID(List<String> entryList){
        List<String> wallList = new ArrayList<>();
        for (String concat : entryList) {
            wallList.add(concat.replace("wall_",""));
        }
        return wallList;
    }

    public MMSketch convertFromCloud(CloudSketch wapi){
        MMSketch mmSketch = new MMSketch();

        mmSketch.setUUID(wapi.getUUID());
        mmSketch.setName(wapi.name);
        mmSketch.setModifiedDate(wapi.modifiedDate);
        mmSketch.setCreatedDate(wapi.createdDate);

        // The references must be SketchReferences or the cast fails. The wall ids stored here keep
        // their "wall_" prefix, whereas the "wall" map entry below gets the stripped ids.
        mmSketch.setAllWallReferenceIds(((SketchReferences) wapi.getReferences()).wallIds);
        mmSketch.setAllAttachedPhotoMarkupIds(((SketchReferences) wapi.getReferences()).photoMarkupIds);
        mmSketch.setAllAttachedNoteIds(((SketchReferences) wapi.getReferences()).noteIds);

        HashMap<String, List<String>> references = new HashMap<>();
        references.put("wall", replaceWallUUID(((SketchReferences) wapi.getReferences()).wallIds));
        // The photo-markup and note lists are the same list objects that were passed to the
        // setters above.
        references.put("photoMarkup", ((SketchReferences) wapi.getReferences()).photoMarkupIds);
        references.put("note", ((SketchReferences) wapi.getReferences()).noteIds);
        mmSketch.setReferences(references);

        AttachableProperties wapiProps = wapi.attachableProperties;
        // Without cloud properties, a default MMAttachableProperties with its default size and
        // origin is attached, so every converted sketch has properties.
        if(wapiProps != null) {
            mmSketch.setAttachableProperties(new MMAttachableProperties(wapiProps));
        }else {
            MMAttachableProperties mmAttachableProperties = new MMAttachableProperties();
            mmAttachableProperties.setdefaultUCSizeAndOrigin();
            mmSketch.setAttachableProperties(mmAttachableProperties);
        }

        return mmSketch;
    }

    public void saveToFile(CloudSketch wapi, SaveDataObserver saveDataObserver){

        File file = new File(projectFolder, getFileName(wapi.getUUID()));

        Gson gson = new GsonBuilder().create();

        // A new layer is created on each call, so the observer is attached only to this one save.
        GenericPersistenceLayer<MMSketch> persistenceLayer = new GenericPersistenceLayer<>(MMSketch.class);
        persistenceLayer.addSaveDataObserver(saveDataObserver);
        persistenceLayer.saveToFile(file.getAbsolutePath(), convertFromCloud(wapi), gson);
    }
}
