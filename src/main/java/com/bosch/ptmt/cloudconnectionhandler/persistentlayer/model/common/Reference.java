package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common;

/** An item that refers to other items; empty when it refers to none. */
public interface Reference {
    boolean isEmpty();
}
