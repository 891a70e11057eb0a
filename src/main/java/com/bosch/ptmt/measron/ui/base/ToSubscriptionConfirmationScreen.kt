/*
 * Passes a chosen plan to the confirmation screen: type and period, both price strings, currency,
 * token and licence count all go in as extras, then the right-to-left transition is applied.
 */
package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.bosch.ptmt.measron.ui.iap.overview.SubscriptionType
import com.bosch.ptmt.measron.ui.iap.overview.SubscriptionPeriod

/** Opens the confirmation of the chosen plan before it is bought. */
class ToSubscriptionConfirmationScreen(
    private val subscriptionType: SubscriptionType,
    private val subscriptionPeriod: SubscriptionPeriod,
    private val price: String,
    private val priceAfterDiscount: String,
    private val currency: String,
    private val token: String,
    private val licenceAmount: Int = 0
) : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        // Unlike ToSignUp, every value here is required and put unconditionally; a caller that
        // leaves licenceAmount out sends 0 under plan_licence_amount.
        val intent = Intent().setClassName(activity, "com.bosch.ptmt.measron.ui.subscriptionfonfirmation.SubscriptionConfirmationActivity")
            .putExtra("plan_type", subscriptionType)
            .putExtra("plan_period", subscriptionPeriod)
            .putExtra("plan_price", price)
            .putExtra("plan_price_after_discount", priceAfterDiscount)
            .putExtra("plan_currency", currency)
            .putExtra("plan_token", token)
            .putExtra("plan_licence_amount", licenceAmount)
        activity.startActivity(intent)
        applyRightToLeftTransition(activity)
    }
}
