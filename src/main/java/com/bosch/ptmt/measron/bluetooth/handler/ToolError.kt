package com.bosch.ptmt.measron.bluetooth.handler

import android.app.AlertDialog
import android.content.Context
import com.bosch.ptmt.measron.R

/** Tells the user about an error the laser device reported. */
class ToolError(private val context: Context) {

    /** The device could not take the measurement (no target, too bright, out of range). */
    fun showMeasurementFailedDialog(): AlertDialog =
        AlertDialog.Builder(context)
            .setMessage(R.string.popup_measurementFailed)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .show()
}
