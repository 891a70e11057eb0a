package com.bosch.ptmt.measron.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/** Intents for picking a picture to crop, and the picked picture's uri from the result. */
public final class ImagePickerUtils {

    /** File in the cache that a camera writes its picture to. */
    private static final String CAPTURE_FILE_NAME = "pickImageResult.jpeg";

    private ImagePickerUtils() {
    }

    /**
     * A chooser of the gallery apps and, with {@code includeCamera}, the camera (it writes to the
     * capture file in the cache).
     */
    public static Intent getPickImageChooserIntent(Context context, String title, boolean includeCamera) {
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
        gallery.setType("image/*");
        gallery.addCategory(Intent.CATEGORY_OPENABLE);
        Intent chooser = Intent.createChooser(gallery, title);
        if (includeCamera) {
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, getCaptureImageOutputUri(context));
            camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        return chooser;
    }

    /** The uri a camera writes its picture to: the capture file's content uri from the app's file provider. */
    public static Uri getCaptureImageOutputUri(Context context) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(context.getCacheDir(), CAPTURE_FILE_NAME));
    }

    /** The picked picture's uri; the camera's capture uri when the result carries no data. */
    public static Uri getPickImageResultUri(Intent data, Context context) {
        if (data == null || data.getData() == null
                || MediaStore.ACTION_IMAGE_CAPTURE.equals(data.getAction())) {
            return getCaptureImageOutputUri(context);
        }
        return data.getData();
    }
}
