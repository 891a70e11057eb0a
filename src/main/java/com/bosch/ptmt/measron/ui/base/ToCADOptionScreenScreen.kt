package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** Opens the CAD export options for the sketches of a canvas (their folder names). */
class ToCADOptionScreenScreen(
    private val canvasName: String,
    private val sketchFolderName: List<String>
) : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(
            Intent().setClassName(activity, "com.bosch.ptmt.measron.ui.activity.sketch.CADOptionsActivity")
                .putExtra("canvas_name", canvasName)
                .putStringArrayListExtra("sketch_references", ArrayList(sketchFolderName))
        )
        applyBottomUpTransition(activity)
    }
}
