package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * Opens the export settings to share a whole project as a PDF. purpose tells the export screen
 * what is shared ("project").
 */
class ToShareProject(
    private val projectUUID: String,
    private val projectName: String,
    private val purpose: String
) : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(
            Intent().setClassName(activity, "com.bosch.ptmt.measron.ui.ExportPDFSettingsActivity")
                .putExtra("project_uuid", projectUUID)
                .putExtra("entity_name", projectName)
                .putExtra("purpose", purpose)
        )
        applyBottomUpTransition(activity)
    }
}
