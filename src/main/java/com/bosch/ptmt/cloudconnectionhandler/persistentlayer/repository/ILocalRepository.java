/*
 * Callback-based contract for local storage: save a local model M, convert and save one or many
 * items of type T, load an M by UUID and delete by UUID, with results reported through an
 * IRepositoryObserver.
 */
package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.repository;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.DataItem;

import java.util.List;

public interface ILocalRepository <T extends DataItem, M extends DataItem> {
    void save(M item, IRepositoryObserver<Boolean> observer);
    void saveCloudModels(List<T> items, IRepositoryObserver<Boolean> observer);
    void saveCloudModel(T item, IRepositoryObserver<Boolean> observer);
    void getById(String uuid,IRepositoryObserver<M> observer);
    boolean delete(String uuid, IRepositoryObserver<Boolean> observer);
}
