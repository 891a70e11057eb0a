package com.bosch.ptmt.measron.utils

import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import java.io.File

/**
 * Helpers for the thumbnails shown on the project and canvas cards.
 */
object ThumbnailUtils {

    /**
     * True when the path names the thumbnail folder itself rather than a thumbnail file in it,
     * which is what an entity without its own picture resolves to: the card then draws the
     * default picture.
     */
    @JvmStatic
    fun isDefaultThumbnailFolder(path: String): Boolean {
        val file = File(path)
        return file.isDirectory ||
            path.trimEnd(File.separatorChar).endsWith(File.separator + LocalCanvasRepository.THUMBNAIL_FOLDER)
    }
}
