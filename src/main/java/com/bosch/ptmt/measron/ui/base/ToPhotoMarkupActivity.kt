package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** Opens a photo markup of a canvas (attached to a sketch when sketchUUID is set). */
class ToPhotoMarkupActivity(
    private val photoMarkupUUID: String?,
    private val canvasUUID: String,
    private val projectUUID: String,
    private val sketchUUID: String?
) : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        // The sketch screen takes the answer under its request code for a photo markup.
        activity.startActivityForResult(
            Intent().setClassName(activity, "com.bosch.ptmt.measron.ui.activity.PhotoMarkupActivity")
                .putExtra("KEY_PICTURE_ID", photoMarkupUUID)
                .putExtra("KEY_CANVAS_ID", canvasUUID)
                .putExtra("project_uuid", projectUUID)
                .putExtra("SKETCH_ID", sketchUUID),
            1
        )
        applyRightToLeftTransition(activity)
    }
}
