package com.bosch.ptmt.measron.functionality.subscription

import androidx.annotation.ColorRes
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.utils.TextResolver
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.PaymentDuration
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.RegularProduct

/**
 * The label at the top of a plan card: "current plan" on the user's own plan, else the discount
 * of the offer ("-20%"), else none.
 */
fun prepareLabelRes(
    isLabelVisible: Boolean,
    textResolver: TextResolver,
    hasDiscount: Boolean,
    discountPercentage: String
): String = when {
    isLabelVisible -> textResolver.getString(R.string.subscription_currentPlan)
    hasDiscount && discountPercentage.isNotEmpty() -> "-$discountPercentage%"
    else -> ""
}

/** The label's background: the brand colour on the user's own plan, else black. */
@ColorRes
fun prepareLabelColorRes(isLabelVisible: Boolean): Int =
    if (isLabelVisible) R.color.boschBlueColor else R.color.black

/**
 * The line above the price: "free trial" when the offer starts free, the regular price (shown
 * struck through) when the offer is discounted, else none.
 */
fun prepareTryForFreeOrStrikeLabel(product: RegularProduct?, textResolver: TextResolver): String = when {
    product == null -> ""
    product.hasMonthlyTrial || product.hasAnnualTrial -> textResolver.getString(R.string.trial)
    product.hasMonthlyDiscount || product.hasAnnualDiscount -> product.originalPrice
    else -> ""
}

/**
 * The price a plan starts from, per period and with VAT; the discounted price when there is one.
 * Empty for the user's own plan and when the store listed no price.
 */
fun prepareStartingPrice(isProCloudLicense: Boolean, product: RegularProduct?, textResolver: TextResolver): String {
    if (isProCloudLicense || product == null) return ""
    val price = when (product.paymentDuration) {
        PaymentDuration.MONTH -> product.discountedMonthlyPrice.ifEmpty { product.originalPrice }
        PaymentDuration.YEAR -> product.discountedAnnualPrice.ifEmpty { product.originalPrice }
    }
    if (price.isEmpty()) return ""
    return when (product.paymentDuration) {
        PaymentDuration.MONTH -> textResolver.getString(R.string.subscription_XMonthInclVat, price)
        PaymentDuration.YEAR -> "$price/${textResolver.getString(R.string.year)} ${textResolver.getString(R.string.subscription_inclVat)}"
    }
}

/** The small print of a world plan: its cloud storage and who provides the service. */
fun provideWorldLegalDisclaimer(textResolver: TextResolver, freeCloudStorageGb: String): String =
    textResolver.getString(R.string.subscription_XCloudStorage, freeCloudStorageGb) + ". " +
        textResolver.getString(
            R.string.subscription_infoServiceProviderX,
            textResolver.getString(R.string.legalEntity_world_name)
        )

/** The small print of a North American plan: its cloud storage and who provides the service. */
fun provideNALegalDisclaimer(textResolver: TextResolver, freeCloudStorageGb: String): String =
    textResolver.getString(R.string.subscription_XCloudStorage, freeCloudStorageGb) + ". " +
        textResolver.getString(R.string.inlineLink_provider_contact_na)
