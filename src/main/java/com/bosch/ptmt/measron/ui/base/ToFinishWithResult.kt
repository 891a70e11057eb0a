package com.bosch.ptmt.measron.ui.base

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * Closes the current screen after moving an entity to the trash; the screen below reads its
 * name from the result to offer the undo.
 */
class ToFinishWithResult(private val canvasName: String) : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("entity_to_trash_with_name", canvasName))
        activity.finish()
    }
}
