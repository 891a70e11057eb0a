package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity

/**
 * Opens a project for a result (the name of an entity it moved to the trash); a canvas being
 * moved into it comes with its own and its source project's id.
 */
class ToProjectActivityForResult(
    private val launcher: ActivityResultLauncher<Intent>,
    private val projectName: String?,
    private val projectUUID: String?,
    private val imageFileName: String?,
    private val movingCanvasUUID: String?,
    private val movingProjectUUID: String?
) : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        launcher.launch(
            Intent().setClassName(activity, "com.bosch.ptmt.measron.ui.project.ProjectActivity")
                .putExtra("project_name", projectName)
                .putExtra("project_uuid", projectUUID)
                .putExtra("project_thumb_url", imageFileName)
                .putExtra("canvasuuid", movingCanvasUUID)
                .putExtra("projectId", movingProjectUUID)
        )
        applyRightToLeftTransition(activity)
    }
}
