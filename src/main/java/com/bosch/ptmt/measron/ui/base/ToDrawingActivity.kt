package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** Opens a sketch of a canvas in the drawing screen; its origin on the canvas is (originX, originY). */
class ToDrawingActivity(
    private val canvasUUID: String,
    private val projectUUID: String,
    private val sketchUUID: String,
    private val originX: Float,
    private val originY: Float
) : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        // The sketch screen takes the answer under its request code for an edited sketch.
        activity.startActivityForResult(
            Intent().setClassName(activity, "com.bosch.ptmt.measron.ui.activity.DrawingActivity")
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("KEY_CANVAS_ID", canvasUUID)
                .putExtra("project_uuid", projectUUID)
                .putExtra("SKETCH_ID", sketchUUID)
                .putExtra("X", originX)
                .putExtra("Y", originY),
            1002
        )
        applyRightToLeftTransition(activity)
    }
}
