package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** Opens the subscription overview (the plans to buy); [changeLicense] opens it to change the licence amount. */
class ToSubscriptionActivity(private val changeLicense: Boolean = false) : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(Intent().setClassName(activity, "com.bosch.ptmt.measron.ui.iap.overview.SubscriptionActivity")
            .putExtra("change_license", changeLicense))
        applyBottomUpTransition(activity)
    }
}
