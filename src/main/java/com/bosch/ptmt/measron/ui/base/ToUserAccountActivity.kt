package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** Opens the user's account; with [finishCurrent] the current screen closes behind it. */
class ToUserAccountActivity(private val finishCurrent: Boolean = false) : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(Intent().setClassName(activity, "com.bosch.ptmt.measron.ui.UserAccountActivity"))
        if (finishCurrent) activity.finish()
        applyRightToLeftTransition(activity)
    }
}
