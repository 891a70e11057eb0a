package com.bosch.ptmt.measron.ui.splash

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.bosch.ptmt.measron.ui.base.Navigate

/**
 * The splash's ways on. They name their screens by class name, as those screens come into
 * the build after the splash; the splash closes behind them.
 */
object ToOnBoardingFromStart : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(
            Intent().setClassName(activity, "com.bosch.ptmt.measron.ui.activity.OnBoardingActivity")
                .putExtra("IS_FROM_START", true)
        )
        activity.finish()
    }
}

object ToHome : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(
            Intent().setClassName(activity, "com.bosch.ptmt.measron.ui.home.HomeActivity")
        )
        activity.finish()
    }
}

/** The canvas list's first start, as the onboarding's end opens it: it makes the home workspace. */
object ToCanvasListFirstTime : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(
            Intent().setClassName(activity, "com.bosch.ptmt.measron.ui.CanvasListActivity")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("FIRST_TIME", true)
        )
        activity.finish()
    }
}
