package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * Opens the export settings to share a canvas as a PDF. purpose tells the export screen what is
 * shared ("canvas").
 */
class ToShareCanvas(
    private val projectUUID: String,
    private val canvasUUID: String,
    private val canvasName: String,
    private val purpose: String
) : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(
            Intent().setClassName(activity, "com.bosch.ptmt.measron.ui.ExportPDFSettingsActivity")
                .putExtra("project_uuid", projectUUID)
                .putExtra("canvas_uuid", canvasUUID)
                .putExtra("entity_name", canvasName)
                .putExtra("purpose", purpose)
        )
        applyBottomUpTransition(activity)
    }
}
