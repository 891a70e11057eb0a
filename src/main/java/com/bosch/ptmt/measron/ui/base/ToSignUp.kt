/*
 * Starts the sign-up screen with optional plan extras: each non-null constructor value goes in
 * under its own plan_ key, and a null value leaves its key out entirely.
 */
package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.bosch.ptmt.measron.ui.SignupCredentialsActivity
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionPeriod
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionType

/**
 * Opens the app's sign-up screen; with a chosen plan, the plan goes along (the sign-up closes once
 * the user is signed in, back on the plans).
 */
class ToSignUp(
    private val type: SubscriptionType? = null,
    private val period: SubscriptionPeriod? = null,
    private val price: String? = null,
    private val priceAfterDiscount: String? = null,
    private val currency: String? = null,
    private val token: String? = null,
    private val licenseAmount: Int? = null
) : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        val intent = Intent(activity, SignupCredentialsActivity::class.java)
        // Each let runs only for a non-null value, so ToSignUp() with no arguments starts sign-up
        // with no plan extras at all; a missing key, not a null value, marks what was not given.
        type?.let { intent.putExtra("plan_type", it) }
        period?.let { intent.putExtra("plan_period", it) }
        price?.let { intent.putExtra("plan_price", it) }
        priceAfterDiscount?.let { intent.putExtra("plan_price_after_discount", it) }
        currency?.let { intent.putExtra("plan_currency", it) }
        token?.let { intent.putExtra("plan_token", it) }
        licenseAmount?.let { intent.putExtra("plan_license_amount", it) }
        activity.startActivity(intent)
        // The transition is applied only after startActivity has launched the sign-up screen.
        applyRightToLeftTransition(activity)
    }
}
