package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.observers;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.DataItem;

/** Told the outcome of a {@code GenericPersistenceLayer} load. */
public interface LoadDataObserver {

    void onLoadDataSuccess(DataItem data);

    /** A missing file is reported as a {@link java.io.FileNotFoundException}. */
    void onLoadFailure(Throwable exception);
}
