/*
 * Launches the sketch screen by class name, with the canvas name and the canvas and project ids as
 * string extras, then applies the right-to-left transition.
 */
package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** Opens a canvas of a project in the sketch screen. */
class ToSketchActivity(
    private val canvasName: String?,
    private val canvasUUID: String?,
    private val projectUUID: String?
) : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        // The target is named by a string, so the compiler does not check that the class exists;
        // null values are put as null extras rather than left out.
        activity.startActivity(
            Intent().setClassName(activity, "com.bosch.ptmt.measron.ui.sketch.SketchActivity")
                .putExtra("canvas_name", canvasName)
                .putExtra("canvas_uuid", canvasUUID)
                .putExtra("project_uuid", projectUUID)
        )
        applyRightToLeftTransition(activity)
    }
}
