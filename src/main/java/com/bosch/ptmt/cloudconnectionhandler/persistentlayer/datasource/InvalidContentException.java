package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.datasource;

/** Thrown when there is no content to write for an item. */
public class InvalidContentException extends Exception {

    public InvalidContentException(String message) {
        super(message);
    }
}
