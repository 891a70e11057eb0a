package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.observers.adapters;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.observers.SaveDataObserver;

/** A {@link SaveDataObserver} that ignores both outcomes; override the one you need. */
public abstract class SaveDataObserverAdapter implements SaveDataObserver {

    @Override
    public void onSaveSuccess(String fileName) {
    }

    @Override
    public void onSaveFailure(Throwable exception) {
    }
}
