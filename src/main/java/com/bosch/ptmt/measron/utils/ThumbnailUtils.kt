package com.bosch.ptmt.measron.utils

import android.content.Context
import android.graphics.Bitmap
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup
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

    /**
     * The photo of a markup, read from the app's picture folder: small when it is drawn as the
     * round icon on a canvas, at screen size otherwise (the sketch's picture and its shares).
     * Null while the photo is not on the device.
     */
    @JvmStatic
    fun createPhotoMarkupThumbnail(photoMarkup: MMPhotoMarkup, context: Context, isAttachedToCanvas: Boolean): Bitmap? {
        val imageFilename = photoMarkup.imageFilename?.takeIf { it.isNotEmpty() } ?: return null
        val image = File(FileUtils.getProjectFolder(MMPhotoMarkup.IMAGE_FOLDER), File(imageFilename).name)
        if (!image.isFile) return null
        val metrics = context.resources.displayMetrics
        val edge = if (isAttachedToCanvas) (CANVAS_ICON_DP * metrics.density).toInt()
        else maxOf(metrics.widthPixels, metrics.heightPixels)
        return BitmapUtils.decodeLargeBitmap(image, edge, edge)
    }

    private const val CANVAS_ICON_DP = 64

    /** The picture quality (percent) chosen for the pictures of an export; 100 is the default. */
    const val DEFAULT_IMAGE_QUALITY = 100

    @JvmStatic
    var selectedImageQualityPercent: Int = DEFAULT_IMAGE_QUALITY

    @JvmStatic
    fun resetImageQualityToDefaultValue() {
        selectedImageQualityPercent = DEFAULT_IMAGE_QUALITY
    }

    /** The name of the chosen export picture quality: high (100), medium (60) or small (20). */
    @JvmStatic
    fun getSelectedImageQuality(): String = Measr.getContext().getString(
        when {
            selectedImageQualityPercent >= DEFAULT_IMAGE_QUALITY -> R.string.high
            selectedImageQualityPercent >= 60 -> R.string.medium
            else -> R.string.small
        }
    )
}
