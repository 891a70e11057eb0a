package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** Opens the tour of the app's new features. */
class ToFeatureOnBoardingActivity : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(Intent().setClassName(activity, "com.bosch.ptmt.measron.ui.featureOnBoarding.FeatureOnBoardingActivity"))
        applyBottomUpTransition(activity)
    }
}
