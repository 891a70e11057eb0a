package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.bosch.ptmt.measron.ui.activity.subscription.SubscriptionDetailsActivity

/** Opens the details of the user's subscription. */
object ToSubscriptionDetailsActivity : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(Intent(activity, SubscriptionDetailsActivity::class.java))
        applyRightToLeftTransition(activity)
    }
}
