package com.bosch.ptmt.measron.utils;

import android.graphics.Bitmap;

/** Scales bitmaps to a given width or height, keeping their aspect. */
public final class BitmapScaler {

    private BitmapScaler() {
    }

    /** The bitmap scaled to {@code width} pixels wide. */
    public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        float factor = width / (float) bitmap.getWidth();
        return Bitmap.createScaledBitmap(bitmap, width, Math.max(1, Math.round(bitmap.getHeight() * factor)), true);
    }

    /** The bitmap scaled to {@code height} pixels high. */
    public static Bitmap scaleToHeight(Bitmap bitmap, int height) {
        float factor = height / (float) bitmap.getHeight();
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * factor)), height, true);
    }

    /**
     * The bitmap scaled to cover {@code targetWidth} x {@code targetHeight} and cropped to it around
     * its centre; null when the bitmap or the target is empty.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float targetWidth, float targetHeight) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0
                || targetWidth < 1 || targetHeight < 1) {
            return null;
        }
        float factor = Math.max(targetWidth / bitmap.getWidth(), targetHeight / bitmap.getHeight());
        int scaledWidth = Math.max((int) targetWidth, Math.round(bitmap.getWidth() * factor));
        int scaledHeight = Math.max((int) targetHeight, Math.round(bitmap.getHeight() * factor));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        return Bitmap.createBitmap(scaled, (scaledWidth - (int) targetWidth) / 2,
                (scaledHeight - (int) targetHeight) / 2, (int) targetWidth, (int) targetHeight);
    }
}
