package com.bosch.ptmt.measron.utils;

import java.io.File;

/**
 * Helpers for the thumbnails of projects and canvases, kept in the app's thumbnail folder.
 */
public final class ThumbnailUtils {

    private ThumbnailUtils() {
    }

    /**
     * Whether {@code path} names the thumbnail folder itself rather than a thumbnail in it: what an
     * entity without an image file resolves to, which the screens draw with their default image.
     */
    public static boolean isDefaultThumbnailFolder(String path) {
        return path != null && new File(path).isDirectory();
    }
}
