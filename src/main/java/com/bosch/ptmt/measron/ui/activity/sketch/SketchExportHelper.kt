package com.bosch.ptmt.measron.ui.activity.sketch

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.feature_manager.FeatureManager
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.ui.base.ToCADOptionScreenScreen

/**
 * The exports of a canvas that holds sketches: PDF (handed to [onExportPdf]) or, unless export is
 * unavailable, CAD through the CAD options screen.
 */
class SketchExportHelper(
    private val activity: AppCompatActivity,
    private val canvas: CanvasModel,
    private val onExportPdf: () -> Unit
) {

    fun showExportOptions(featureManager: FeatureManager) {
        if (featureManager.exportProFeature.isUnavailable) {
            onExportPdf()
            return
        }
        AlertDialog.Builder(activity)
            .setItems(
                arrayOf(activity.getString(R.string.share_as_pdf), activity.getString(R.string.share_as_x, "CAD"))
            ) { _, which ->
                if (which == 0) onExportPdf()
                else ToCADOptionScreenScreen(canvas.name, canvas.sketchReferences()).goTo(activity)
            }
            .show()
    }
}
