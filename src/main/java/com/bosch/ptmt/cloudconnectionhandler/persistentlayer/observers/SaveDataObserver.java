package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.observers;

/** Told the outcome of a {@code GenericPersistenceLayer} save. */
public interface SaveDataObserver {

    /** {@code fileName} is the path the item was written to. */
    void onSaveSuccess(String fileName);

    void onSaveFailure(Throwable exception);
}
