package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** Opens the measurements of one group. */
class ToMeasurementGroupDetailsActivity(private val groupUUID: String) : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(
            Intent().setClassName(activity, "com.bosch.ptmt.measron.ui.measurementGroup.details.MeasurementGroupDetailsActivity")
                .putExtra("measurement_group_uuid", groupUUID)
        )
        applyRightToLeftTransition(activity)
    }
}
