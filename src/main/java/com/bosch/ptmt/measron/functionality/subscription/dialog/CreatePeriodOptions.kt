package com.bosch.ptmt.measron.functionality.subscription.dialog

import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.subscription.overview.DialogPayload
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionDialogOption
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionPeriod
import com.bosch.ptmt.measron.utils.TextResolver
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.RegularProduct

/** The stored period of a plan the user pays monthly. */
internal const val MONTHLY_PRICE = "monthly_price"

/** The stored period of a plan the user pays yearly. */
internal const val ANNUAL_PRICE = "annual_price"

/**
 * The annual and monthly options of a plan's dialog, for the products the store listed; the one
 * the user pays now (currentPeriod) is marked.
 */
internal fun createPeriodOptions(
    payload: DialogPayload,
    textResolver: TextResolver,
    annualPeriod: SubscriptionPeriod,
    monthlyPeriod: SubscriptionPeriod,
    currentPeriod: String?,
): List<SubscriptionDialogOption> = buildList {
    payload.proCloudAnnualProduct?.let {
        add(option(it, textResolver.getString(R.string.annual), annualPeriod, it.discountedAnnualPrice, currentPeriod == ANNUAL_PRICE))
    }
    payload.proCloudMonthlyProduct?.let {
        add(option(it, textResolver.getString(R.string.monthly), monthlyPeriod, it.discountedMonthlyPrice, currentPeriod == MONTHLY_PRICE))
    }
}

private fun option(
    product: RegularProduct,
    text: String,
    period: SubscriptionPeriod,
    discountedPrice: String,
    isCurrent: Boolean,
) = SubscriptionDialogOption(
    text = text,
    subscriptionPeriod = period,
    originalPrice = product.originalPrice,
    currency = product.currencyCode,
    priceAfterDiscount = discountedPrice.ifEmpty { null },
    token = product.token,
    currentSubscription = isCurrent,
)
