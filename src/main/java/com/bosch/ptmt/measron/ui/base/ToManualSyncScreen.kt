package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** Opens the manual cloud sync. */
object ToManualSyncScreen : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(Intent().setClassName(activity, "com.bosch.ptmt.measron.ui.manual_sync.ManualSyncActivity"))
        applyBottomUpTransition(activity)
    }
}
