package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common;

/** An item known by its UUID. */
public interface Identifiable {
    String getUUID();
}
