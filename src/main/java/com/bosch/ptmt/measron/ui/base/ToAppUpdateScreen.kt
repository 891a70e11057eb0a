package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** Opens the screen that asks for an app update. */
object ToAppUpdateScreen : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(Intent().setClassName(activity, "com.bosch.ptmt.measron.ui.minimumSupportedOsScreen.AppUpdateActivity"))
    }
}
