package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** Opens the information that the pro trial has run out. */
object ToInformationDialogScreen : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(Intent().setClassName(activity, "com.bosch.ptmt.measron.ui.informationDialog.InformationDialogActivity"))
        applyBottomUpTransition(activity)
    }
}
