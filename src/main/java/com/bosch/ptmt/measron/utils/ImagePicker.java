package com.bosch.ptmt.measron.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** Picks pictures from the device and reads them back, turned upright. */
public final class ImagePicker {

    /** Pictures for project images are read at most this wide or high. */
    private static final int MAX_RESIZED_SIDE = 1024;

    private ImagePicker() {
    }

    /** A chooser of the apps that hand back a picture. */
    public static Intent getPickImageIntent(Context context, String title) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        return Intent.createChooser(pick, title);
    }

    /** The picked picture at its full size; null when nothing was picked or it can't be read. */
    public static Bitmap getOriginalImageFromResult(Context context, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        return decode(context, data.getData(), 1, true);
    }

    /** The picked picture reduced to at most {@value #MAX_RESIZED_SIDE} pixels a side. */
    public static Bitmap getImageFromResult(Context context, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        return getImageResized(context, data.getData(), true);
    }

    /**
     * The picture at {@code uri} reduced to at most {@value #MAX_RESIZED_SIDE} pixels a side;
     * {@code applyRotation} turns it as its EXIF orientation says (camera pictures).
     */
    public static Bitmap getImageResized(Context context, Uri uri, boolean applyRotation) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        } catch (IOException | SecurityException e) {
            return null;
        }
        int sampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_RESIZED_SIDE) {
            sampleSize *= 2;
        }
        return decode(context, uri, sampleSize, applyRotation);
    }

    private static Bitmap decode(Context context, Uri uri, int sampleSize, boolean applyRotation) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
        if (bitmap == null || !applyRotation) {
            return bitmap;
        }
        int degrees = rotationOf(context, uri);
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static int rotationOf(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return 0;
            }
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | SecurityException e) {
            return 0;
        }
    }
}
