package com.bosch.ptmt.cloudconnectionhandler.persistentlayer;

import java.io.IOException;

import p8.j0_2;

public interface IWriteToFileHandler {

    /**
     * The boxed Boolean result can be null; I/O failures propagate as IOException.
     */
    Boolean writePictureToDisk(j0_2 body, String filePath, String fileName) throws IOException;

}
