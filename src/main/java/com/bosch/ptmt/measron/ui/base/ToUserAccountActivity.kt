package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.bosch.ptmt.measron.ui.UserAccountActivity

/** Opens the user's account; with [finishCurrent] the current screen closes behind it. */
class ToUserAccountActivity(private val finishCurrent: Boolean = false) : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(Intent(activity, UserAccountActivity::class.java))
        if (finishCurrent) activity.finish()
        applyRightToLeftTransition(activity)
    }
}
