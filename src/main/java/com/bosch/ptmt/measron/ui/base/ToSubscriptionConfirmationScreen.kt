package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.bosch.ptmt.measron.ui.iap.overview.SubscriptionType
import com.bosch.ptmt.measron.ui.iap.overview.SubscriptionPeriod
import com.bosch.ptmt.measron.ui.subscriptionfonfirmation.SubscriptionConfirmationActivity
import com.bosch.ptmt.measron.ui.subscriptionfonfirmation.SubscriptionConfirmationViewModel

/** Opens the confirmation of the chosen plan before it is bought. */
class ToSubscriptionConfirmationScreen(
    private val subscriptionType: SubscriptionType,
    private val subscriptionPeriod: SubscriptionPeriod,
    private val price: String,
    private val priceAfterDiscount: String,
    private val currency: String,
    private val token: String
) : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        val intent = Intent(activity, SubscriptionConfirmationActivity::class.java)
            .putExtra(SubscriptionConfirmationViewModel.PLAN_TYPE, subscriptionType)
            .putExtra(SubscriptionConfirmationViewModel.PLAN_PERIOD, subscriptionPeriod)
            .putExtra(SubscriptionConfirmationViewModel.PLAN_PRICE, price)
            .putExtra(SubscriptionConfirmationViewModel.PLAN_PRICE_AFTER_DISCOUNT, priceAfterDiscount)
            .putExtra(SubscriptionConfirmationViewModel.PLAN_CURRENCY, currency)
            .putExtra(SubscriptionConfirmationViewModel.PLAN_TOKEN, token)
        activity.startActivity(intent)
        applyRightToLeftTransition(activity)
    }
}
