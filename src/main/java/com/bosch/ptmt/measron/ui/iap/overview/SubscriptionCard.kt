/*
 * Holds what one subscription card displays, such as image, label, title, prices, perks, button
 * state and offer flags, as a single immutable-by-default value.
 */
package com.bosch.ptmt.measron.ui.iap.overview

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Every property has a default, so SubscriptionCard() gives a BASIC card with empty strings and
 * resource ids of 0. The var properties can be changed after construction and still count in
 * equals, hashCode and copy, so changing one changes how the card compares.
 */
data class SubscriptionCard(
    @DrawableRes val drawableRes: Int = 0,
    val label: String = "",
    @ColorRes val labelColorRes: Int = 0,
    val shouldHideLabel: Boolean = false,
    val tryForFreeOrStrikeLabel: String = "",
    val isTryForFreeOrStrikeLabelVisible: Boolean = false,
    val isCurrentSubscription: Boolean = false,
    val isTrialOfferAvailable: Boolean = false,
    val isDiscountOfferAvailable: Boolean = false,
    @StringRes val titleRes: Int = 0,
    val startingPrice: String = "",
    val isStartingPriceVisible: Boolean = true,
    var legalDisclaimer: String = "",
    val perks: List<SubscriptionPerk> = emptyList(),
    val type: SubscriptionType = SubscriptionType.BASIC,
    @StringRes val btnRes: Int = 0,
    var isBtnEnabled: Boolean = true,
    var subscriptionPeriod: SubscriptionPeriod = SubscriptionPeriod.PRO_CLOUD_MONTHLY,
    var price: String = "",
    var currency: String = "",
    var subscriptionDialogData: SubscriptionDialogData = SubscriptionDialogData(),
    var isAnnualOfferAvailable: Boolean = false,
    var priceAfterDiscount: String? = null,
    var token: String = "",
)
