/*
 * Contract for writing an OkHttp response body to disk under a path and file name.
 */
package com.bosch.ptmt.cloudconnectionhandler.persistentlayer;

import java.io.IOException;

import okhttp3.ResponseBody;

public interface IWriteToFileHandler {

    Boolean writePictureToDisk(ResponseBody body, String filePath, String fileName) throws IOException;

}
