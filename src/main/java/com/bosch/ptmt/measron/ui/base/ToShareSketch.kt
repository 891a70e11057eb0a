package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch

/** Opens the export settings to share one sketch of a canvas as a PDF. */
class ToShareSketch(
    private val sketch: MMSketch,
    private val projectUUID: String,
    private val canvasUUID: String
) : Navigate {
    override fun goTo(activity: AppCompatActivity) =
        shareCanvasElementAsPdf(activity, projectUUID, canvasUUID, sketch.uuid, sketch.name, "sketch")
}

/** Opens the export settings for one element (purpose: "sketch", "photo_markup") of a canvas. */
internal fun Navigate.shareCanvasElementAsPdf(
    activity: AppCompatActivity, projectUUID: String, canvasUUID: String,
    elementUUID: String?, elementName: String?, purpose: String
) {
    activity.startActivity(
        Intent().setClassName(activity, "com.bosch.ptmt.measron.ui.ExportPDFSettingsActivity")
            .putExtra("project_uuid", projectUUID)
            .putExtra("canvas_uuid", canvasUUID)
            .putExtra("entity_uuid", elementUUID)
            .putExtra("entity_name", elementName)
            .putExtra("purpose", purpose)
    )
    applyBottomUpTransition(activity)
}
