/*
 * Contract for stored items on top of DataItem: string created and modified dates, model type,
 * name and UUID with setters, plus a modified flag that has only a getter.
 */
package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common;

public interface IBaseItem extends DataItem {

    String getCreatedDate();

    boolean getIsModified();

    String getModelType();

    String getModifiedDate();

    String getName();

    String getUUID();

    void setCreatedDate(String createdDate);

    void setModelType(String modelType);

    void setModifiedDate(String modifiedDate);

    void setName(String name);

    void setUUID(String uuid);
}
