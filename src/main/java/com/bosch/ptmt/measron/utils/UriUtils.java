package com.bosch.ptmt.measron.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

/** File facts of content and file URIs. */
public final class UriUtils {

    private UriUtils() {
    }

    /** The file's display name: from its content provider, else the last segment of its path. */
    public static String getFileName(Uri uri, Context context) {
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    String name = cursor.getString(0);
                    if (name != null)
                        return name;
                }
            }
        }
        return uri.getLastPathSegment();
    }
}
