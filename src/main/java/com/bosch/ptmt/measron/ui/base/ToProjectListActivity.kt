package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** Opens a project in the older project screen. */
class ToProjectListActivity(
    private val projectName: String?,
    private val projectUUID: String?,
    private val imageFileName: String?
) : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(
            Intent().setClassName(activity, "com.bosch.ptmt.measron.ui.projectList.ProjectListActivity")
                .putExtra("project_name", projectName)
                .putExtra("project_uuid", projectUUID)
                .putExtra("project_thumb_url", imageFileName)
        )
        applyRightToLeftTransition(activity)
    }
}
