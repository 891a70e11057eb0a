package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** Opens the introduction of the app's new version. */
object ToAppIntroductionActivity : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(Intent().setClassName(activity, "com.bosch.ptmt.measron.ui.app_introduction.AppIntroductionActivity"))
        applyBottomUpTransition(activity)
    }
}
