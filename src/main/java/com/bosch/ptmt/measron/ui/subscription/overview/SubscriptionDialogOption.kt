package com.bosch.ptmt.measron.ui.subscription.overview

import com.bosch.ptmt.measron.R

/**
 * A payment period offered in a plan's dialog. The plan the user has now is marked and can't be
 * chosen again.
 */
data class SubscriptionDialogOption(
    val text: String? = "",
    val iconRes: Int = R.drawable.subscription_option_unselected,
    var isSelected: Boolean = false,
    val subscriptionPeriod: SubscriptionPeriod = SubscriptionPeriod.PRO_CLOUD_MONTHLY,
    val currentSubscriptionRes: Int = R.string.modalPlans_currentSubscription,
    val originalPrice: String = "",
    val currency: String = "",
    val priceAfterDiscount: String? = null,
    val token: String = "",
    private val currentSubscription: Boolean = false,
) {
    fun isCurrentSubscription(): Boolean = currentSubscription

    fun isDiscountAvailable(): Boolean = !priceAfterDiscount.isNullOrEmpty()
}
