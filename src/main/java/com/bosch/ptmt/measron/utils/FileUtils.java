package com.bosch.ptmt.measron.utils;

import android.graphics.Bitmap;

import com.bosch.ptmt.measron.Measr;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

/**
 * The app's files: one folder per kind of item under the app's files folder (Canvas, Note,
 * PhotoMarkup, ThumbImages...), one JSON file per item, and the notes' text as HTML files.
 */
public final class FileUtils {

    private static final int JPEG_QUALITY = 100;

    private FileUtils() {
    }

    public static File getAppDirectory() {
        return Measr.getContext().getFilesDir();
    }

    /** The folder {@code folderName}, created when missing. */
    public static File getProjectFolder(String folderName) {
        File folder = new File(getAppDirectory(), folderName);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    /** The HTML file that holds the text of the note {@code uuid}. */
    public static String getNoteFilePath(String uuid) {
        return new File(getProjectFolder("Note"), uuid + ".html").getAbsolutePath();
    }

    /** Deletes the JSON file of the item {@code uuid} in {@code folderName}. */
    public static boolean deleteFile(String folderName, String uuid) {
        return new File(getProjectFolder(folderName), uuid + ".json").delete();
    }

    public static boolean deleteHTMLFile(String uuid) {
        return new File(getNoteFilePath(uuid)).delete();
    }

    public static boolean deleteImageFromFolder(String folderName, String fileName) {
        return new File(getProjectFolder(folderName), fileName).delete();
    }

    public static boolean checkFileExists(String folderName, String fileName) {
        return fileName != null && new File(getProjectFolder(folderName), fileName).isFile();
    }

    /** Deletes the files directly in {@code folder}; the folder itself stays. */
    public static void deleteAllFiles(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /** The text of {@code file}; empty when it can't be read. */
    public static String getStringFromFile(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** Writes {@code bitmap} to {@code file}, as PNG for a .png name and JPEG otherwise. */
    public static boolean saveImage(Bitmap bitmap, File file) {
        Bitmap.CompressFormat format = file.getName().toLowerCase(Locale.ROOT).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, JPEG_QUALITY, out);
        } catch (IOException e) {
            Logger.e("FileUtils", "Can't save image " + file, e);
            return false;
        }
    }
}
