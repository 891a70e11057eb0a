package com.bosch.ptmt.cloudconnectionhandler.persistentlayer;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.Identifiable;

/** A stored item as the lists show it: its id, name, kind, picture and last change. */
public interface Persistable extends Identifiable {

    String getName();
    void setName(String name);

    String getModelType();

    String getImageFilename();

    String getModifiedDate();

    void setModifiedDate(String modifiedDate);
}
