package com.bosch.ptmt.measron.ui.base

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * Closes the photo markup screen and hands the sketch screen what became of the photo markup:
 * where it is attached, whether it is new, and whether it is to be deleted or rotated.
 */
class ToSketchScreenFromPhotoMarkup(
    private val photoMarkupUUID: String,
    private val canvasUUID: String,
    private val isAttachedToCanvas: Boolean,
    private val isNewPhotoMarkup: Boolean,
    private val sketchUUID: String,
    private val shouldPhotoMarkupBeDeleted: Boolean,
    private val shouldPhotoMarkupBeRotated: Boolean
) : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.setResult(
            Activity.RESULT_OK, Intent()
                .putExtra("KEY_PICTURE_ID", photoMarkupUUID)
                .putExtra("KEY_CANVAS_ID", canvasUUID)
                .putExtra("IS_ATTACHED_TO_CANVAS", isAttachedToCanvas)
                .putExtra("IS_NEW_PHOTOMARKUP", isNewPhotoMarkup)
                .putExtra("SKETCH_ID", sketchUUID)
                .putExtra("SHOULD_PHOTO_MARKUP_BE_DELETED", shouldPhotoMarkupBeDeleted)
                .putExtra("SHOULD_PHOTO_MARKUP_BE_ROTATED", shouldPhotoMarkupBeRotated)
        )
        activity.finish()
    }
}
