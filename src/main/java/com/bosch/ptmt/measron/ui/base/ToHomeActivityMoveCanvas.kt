package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** Opens the home list to pick where a canvas of a project moves to. */
class ToHomeActivityMoveCanvas(private val canvasUUID: String, private val projectUUID: String) : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(
            Intent().setClassName(activity, "com.bosch.ptmt.measron.ui.home.HomeActivity")
                .putExtra("canvas_uuid", canvasUUID)
                .putExtra("projectId", projectUUID)
                .putExtra("view", true)
        )
        applyBottomUpTransition(activity)
    }
}
