package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** Opens the user's account from a main screen's toolbar. */
object ToUserAccountActivityFromHome : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(Intent().setClassName(activity, "com.bosch.ptmt.measron.ui.UserAccountActivity"))
        applyRightToLeftTransition(activity)
    }
}
