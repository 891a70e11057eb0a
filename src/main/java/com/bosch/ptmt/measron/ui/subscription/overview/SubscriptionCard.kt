/*
 * Holds the content of one subscription card: artwork, labels, price text, perks, button and
 * dialog data, plus the plan type and billing period. Every property has a default, so callers
 * name only the fields they set.
 */
package com.bosch.ptmt.measron.ui.subscription.overview

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * As a data class, its equals, hashCode and copy cover all constructor properties, the var ones
 * included, so changing one after a card has been compared or hashed changes later results.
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
    var multiLicenceDialog: MultiLicenceDialog? = null,
    var token: String = ""
)
