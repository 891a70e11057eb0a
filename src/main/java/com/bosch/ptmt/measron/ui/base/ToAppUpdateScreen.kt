package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** Opens the notice that the device runs an OS below the minimum supported one and should update. */
object ToAppUpdateScreen : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(Intent().setClassName(activity, "com.bosch.ptmt.measron.ui.minimumSupportedOsScreen.MinimumSupportedOSInfoActivity"))
    }
}
