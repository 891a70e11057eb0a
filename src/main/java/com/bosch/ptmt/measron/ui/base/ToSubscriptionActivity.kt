package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** Opens the subscription overview (the plans to buy). */
class ToSubscriptionActivity : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(Intent().setClassName(activity, "com.bosch.ptmt.measron.ui.iap.overview.SubscriptionActivity"))
        applyBottomUpTransition(activity)
    }
}
