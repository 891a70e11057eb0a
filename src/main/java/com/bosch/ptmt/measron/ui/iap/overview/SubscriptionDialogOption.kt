/*
 * Describes one option in the subscription dialog: its label, icon, billing period, price details
 * and a token, plus mutable flags for selection and the current subscription.
 */
package com.bosch.ptmt.measron.ui.iap.overview

import com.bosch.ptmt.measron.R

data class SubscriptionDialogOption(
    val text: String? = "",
    val iconRes: Int = R.drawable.subscription_option_unselected,
    var isSelected: Boolean = false,
    var isCurrentSubscription: Boolean = false,
    var subscriptionPeriod: SubscriptionPeriod = SubscriptionPeriod.PRO_CLOUD_MONTHLY,
    val currentSubscriptionRes: Int = R.string.modalPlans_currentSubscription,
    val originalPrice: String = "",
    val currency: String = "",
    val isDiscountAvailable: Boolean = false,
    val priceAfterDiscount: String? = null,
    val token: String = "",
)
