package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.bosch.ptmt.measron.ui.manual_sync.ManualSyncActivity

/** Opens the manual cloud sync. */
object ToManualSyncScreen : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(Intent(activity, ManualSyncActivity::class.java))
        applyBottomUpTransition(activity)
    }
}
