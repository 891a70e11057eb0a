/*
 * A stateless singleton navigation: it starts the subscription details screen by class name, with
 * no extras, and then applies the right-to-left transition.
 */
package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** Opens the details of the user's subscription. */
object ToSubscriptionDetailsActivity : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(Intent().setClassName(activity, "com.bosch.ptmt.measron.ui.subscription.SubscriptionDetailsActivity"))
        applyRightToLeftTransition(activity)
    }
}
