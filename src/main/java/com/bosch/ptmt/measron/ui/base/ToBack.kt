package com.bosch.ptmt.measron.ui.base

import androidx.appcompat.app.AppCompatActivity

/** Goes back, as the system back button does. */
object ToBack : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
