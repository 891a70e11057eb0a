/*
 * Shared base for JSON file repositories. The constructor resolves a storage folder from a name
 * and keeps the persistence layer, inspector and Gson instance for subclasses. Each item lives in
 * its own file named after its UUID. getJsonString reads that file's text back through getFile, so
 * reads and writes agree on the path.
 */
package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.repository;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.GenericPersistenceLayer;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.DataItem;
import com.google.gson.Gson;

import java.io.File;

import com.bosch.ptmt.measron.data.DataInspector;
import com.bosch.ptmt.measron.utils.FileUtils;

public abstract class BaseRepository <T extends DataItem> {
    public final GenericPersistenceLayer<T> persistenceLayer;
    public final DataInspector inspector;
    public File folder;
    public Gson gson;
    public BaseRepository(String folderName,
                          GenericPersistenceLayer<T> persistenceLayer,
                          DataInspector inspector, Gson gson) {
        this.persistenceLayer  = persistenceLayer;
        this.inspector = inspector;
        this.folder = FileUtils.getProjectFolder(folderName);
        this.gson = gson;
    }

    /**
     * Builds the path from the UUID alone, e.g. uuid "a1" gives a1.json inside folder; it does not
     * check that the file exists.
     */
    public File getFile(String uuid){
        return new File(folder, String.format("%s.json", uuid));
    }

    /**
     * Returns the raw file text for the UUID, which subclasses then parse with their own Gson.
     */
    public String getJsonString(String uuid){
        return FileUtils.getStringFromFile(getFile(uuid));
    }
}
