package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.bosch.ptmt.measron.ui.iap.overview.SubscriptionActivity

/** Opens the subscription overview (the plans to buy). */
class ToSubscriptionActivity : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(Intent(activity, SubscriptionActivity::class.java))
        applyBottomUpTransition(activity)
    }
}
