package com.bosch.ptmt.measron.functionality.subscription

import com.android.billingclient.api.ProductDetails

/**
 * The paid pricing phase of the offer billed every billingPeriod (ISO 8601, e.g. "P1M"), or null.
 */
private fun ProductDetails.SubscriptionOfferDetails.paidPhase(billingPeriod: String): ProductDetails.PricingPhase? =
    pricingPhases.pricingPhaseList.lastOrNull { it.billingPeriod == billingPeriod && it.priceAmountMicros > 0 }

/** The regular price of the offer for the period, as the store formats it; "" when none. */
fun ProductDetails.SubscriptionOfferDetails.getFormattedOriginalPriceForBillingPeriod(billingPeriod: String): String =
    paidPhase(billingPeriod)?.formattedPrice ?: ""

/** The currency of the offer's regular price for the period; "" when none. */
fun ProductDetails.SubscriptionOfferDetails.getCurrencyCode(billingPeriod: String): String =
    paidPhase(billingPeriod)?.priceCurrencyCode ?: ""

/** Whether the offer starts with a free phase of the period. */
fun ProductDetails.SubscriptionOfferDetails.hasFreeTrial(billingPeriod: String): Boolean =
    pricingPhases.pricingPhaseList.any { it.billingPeriod == billingPeriod && it.priceAmountMicros == 0L }

/** A phase cheaper than the regular price for the period (an introductory discount), or null. */
fun ProductDetails.SubscriptionOfferDetails.getDiscountPhase(billingPeriod: String): ProductDetails.PricingPhase? {
    val regular = paidPhase(billingPeriod) ?: return null
    return pricingPhases.pricingPhaseList.firstOrNull {
        it !== regular && it.priceAmountMicros > 0 && it.priceAmountMicros < regular.priceAmountMicros
    }
}
