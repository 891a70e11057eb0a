package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity

/**
 * Opens a canvas in the sketch screen for a result (the name of an entity it moved to the
 * trash); a canvas just created is marked as new.
 */
class ToSketchActivityForResult(
    private val launcher: ActivityResultLauncher<Intent>,
    private val canvasName: String,
    private val canvasUUID: String,
    private val projectUUID: String,
    private val isNewCanvas: Boolean
) : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        val intent = Intent().setClassName(activity, "com.bosch.ptmt.measron.ui.sketch.SketchActivity")
            .putExtra("canvas_name", canvasName)
            .putExtra("canvas_uuid", canvasUUID)
            .putExtra("project_uuid", projectUUID)
        if (isNewCanvas) intent.putExtra("new_canvas", "new_canvas")
        launcher.launch(intent)
        applyRightToLeftTransition(activity)
    }
}
