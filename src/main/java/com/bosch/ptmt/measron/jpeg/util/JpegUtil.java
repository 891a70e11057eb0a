package com.bosch.ptmt.measron.jpeg.util;

import android.graphics.Bitmap;
import android.text.format.Formatter;

import com.bosch.ptmt.measron.Measr;

import java.io.ByteArrayOutputStream;

/** Facts about a picture written as JPEG. */
public final class JpegUtil {

    private JpegUtil() {
    }

    /** The size (e.g. "1.2 MB") the bitmap takes as a JPEG at this quality (0-100); "" without a bitmap. */
    public static String getSizeOfBitmap(Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return Formatter.formatShortFileSize(Measr.contextOf(), out.size());
    }
}
