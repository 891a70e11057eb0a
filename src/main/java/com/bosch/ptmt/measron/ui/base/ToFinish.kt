package com.bosch.ptmt.measron.ui.base

import androidx.appcompat.app.AppCompatActivity

/** Closes the current screen. */
object ToFinish : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.finish()
    }
}
