package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * Opens one wall of a sketch in the wall view, for a result (request 1002, which the sketch
 * screen's and the drawing screen's fragments both read): the wall view answers 1002 with the
 * sketch's id and whether the wall was changed.
 */
class ToWallViewActivity(
    private val wallLength: Double,
    private val wallId: String,
    private val sketchId: String,
    private val fromSketch: Boolean,
    private val isWallModified: Boolean,
    private val sketchRawSize: FloatArray
) : Navigate {
    @Suppress("DEPRECATION")
    override fun goTo(activity: AppCompatActivity) {
        val intent = Intent().setClassName(activity, "com.bosch.ptmt.measron.ui.activity.WallViewActivity")
            .putExtra("wall_length", wallLength)
            .putExtra("wall_identifier", wallId)
            .putExtra("sketch_identifier", sketchId)
            .putExtra("from_sketch", fromSketch)
            .putExtra("IS_SKETCH_MODIFIED", isWallModified)
            .putExtra("sketch_raw_size", sketchRawSize)
        activity.startActivityForResult(intent, 1002)
        applyRightToLeftTransition(activity)
    }
}
