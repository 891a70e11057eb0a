package com.bosch.ptmt.cloudconnectionhandler.utils;

import android.content.Context;

import com.bosch.ptmt.measron.Measr;

import java.io.File;

/** The app's storage folders, one per kind of data under the app's files folder. */
public final class FileUtil {

    private FileUtil() {
    }

    public static File getProjectFolder(String folderName) {
        return getProjectFolderWithContext(Measr.getContext(), folderName);
    }

    /** The folder {@code folderName} under the app's files folder, created when missing. */
    public static File getProjectFolderWithContext(Context context, String folderName) {
        File folder = new File(context.getFilesDir(), folderName);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }
}
