/*
 * Streams an HTTP response body into a named file inside the project folder given by folderName,
 * and returns true once the whole body has been copied. It returns false without writing when the
 * file name is empty or the body is null, and lets read or write IOExceptions propagate.
 */
package com.bosch.ptmt.measron.data;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.IWriteToFileHandler;
import com.bosch.ptmt.measron.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class ImageFileHandler implements IWriteToFileHandler {
    @Override
    public Boolean writePictureToDisk(ResponseBody response, String fileName, String folderName) throws IOException {
        File folder = FileUtils.getProjectFolder(folderName);
        // The folder is looked up before this check, so an empty name still calls getProjectFolder
        // but opens no file.
        if (fileName.equals("")) {
            return false;
        }
        File destinationFile = new File(folder, fileName);
        byte[] fileReader = new byte[4096];

        if (response != null) {
            try (InputStream responseBodyInputStream = response.byteStream()) {
                try (OutputStream outputStream = new FileOutputStream(destinationFile)) {
                    // Copies in 4096-byte chunks until read returns -1 at end of stream; a read
                    // can fill only part of the buffer, so only the first read bytes of each chunk
                    // are written.
                    while (true) {
                        int read = responseBodyInputStream.read(fileReader);

                        if (read == -1) {
                            break;
                        }

                        outputStream.write(fileReader, 0, read);
                    }
                    outputStream.flush();
                }
            }
            return true;
        } else {
            return false;
        }
    }
}
