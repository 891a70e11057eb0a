/*
 * Converts a store subscription offer into a RegularProduct and saves it. toRegularProduct, which
 * the affiliated-purchase action also calls, reads the price phases through the ProductDetails
 * extensions: the regular price is the last paid phase of the base plan's period, a discount is
 * the first cheaper paid phase, and any free phase counts as a trial. The record id joins the
 * product, base plan and offer ids, so every offer is stored under its own id.
 */
package com.bosch.ptmt.measron.functionality.subscription.playstoreFeed

import com.android.billingclient.api.ProductDetails
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.measron.functionality.subscription.getCurrencyCode
import com.bosch.ptmt.measron.functionality.subscription.getDiscountPhase
import com.bosch.ptmt.measron.functionality.subscription.getFormattedOriginalPriceForBillingPeriod
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.PaymentDuration
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.RegularProduct
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.RegularProductRepository
import javax.inject.Inject
import kotlin.math.roundToInt

/**
 * Stores a trial or discount offer as a product that is looked up before its plain base plan.
 */
class FeedRegularProductsWithDiscountAction @Inject constructor(
  private val regularProductRepository: RegularProductRepository
) : SuspendAction<FeedRegularProductsWithDiscountInput, Unit> {

  /**
   * Every record written through this entry point has isRegularProduct false.
   */
  override suspend operator fun invoke(input: FeedRegularProductsWithDiscountInput) {
    regularProductRepository.saveRegularProduct(toRegularProduct(input.productId, input.basePlanId, input.offerId,
      input.subscriptionOfferDetails))
  }

  /**
   * CATEGORY_TAGS fills the tag field: the first offer tag found in this set is used.
   */
  companion object {
    /** Offer tags that name the customers an offer is for (new ones, or upgrading ones). */
    private val CATEGORY_TAGS = setOf("new", "upgrade")

    fun toRegularProduct(
      productId: String,
      basePlanId: String,
      offerId: String,
      offerDetails: ProductDetails.SubscriptionOfferDetails
    ): RegularProduct {
      // The period comes only from how the base plan id ends: an id ending in "1year" gives "P1Y",
      // and every other id, whatever its ending, is treated as monthly with "P1M".
      val isYearly = basePlanId.endsWith("1year")
      val period = if (isYearly) "P1Y" else "P1M"
      val regularPrice = offerDetails.getFormattedOriginalPriceForBillingPeriod(period)
      // Unlike hasFreeTrial, this ignores the billing period. A free phase of any length sets the
      // trial flag of the plan's period.
      val hasTrial = offerDetails.pricingPhases.pricingPhaseList.any { it.priceAmountMicros == 0L }
      val discount = offerDetails.getDiscountPhase(period)
      // This repeats the private paidPhase search to get the raw micros of the regular price. It
      // is 0 when no paid phase has the plan's period.
      val regularMicros = offerDetails.pricingPhases.pricingPhaseList
        .lastOrNull { it.billingPeriod == period && it.priceAmountMicros > 0 }?.priceAmountMicros ?: 0L
      // Example: a discount of 7,990,000 micros against a regular 9,990,000 gives (1 − 0.7998) ×
      // 100 = 20.02, stored as "20". With no discount or no regular price it is "", and
      // prepareLabelRes then shows no discount label.
      val discountPercentage = if (discount != null && regularMicros > 0) {
        ((1.0 - discount.priceAmountMicros.toDouble() / regularMicros) * 100).roundToInt().toString()
      } else {
        ""
      }
      // Only the fields of the plan's own period get the flags and the discounted price; the other
      // period's flags stay false and its price stays "". tag is "" when no offer tag is in
      // CATEGORY_TAGS.
      return RegularProduct(
        id = productId + basePlanId + offerId,
        productId = productId,
        basePlanId = basePlanId,
        offerId = offerId,
        originalPrice = regularPrice,
        hasMonthlyDiscount = !isYearly && discount != null,
        hasAnnualDiscount = isYearly && discount != null,
        hasMonthlyTrial = !isYearly && hasTrial,
        hasAnnualTrial = isYearly && hasTrial,
        discountedMonthlyPrice = if (!isYearly) discount?.formattedPrice.orEmpty() else "",
        discountedAnnualPrice = if (isYearly) discount?.formattedPrice.orEmpty() else "",
        isRegularProduct = false,
        currencyCode = offerDetails.getCurrencyCode(period),
        discountPercentage = discountPercentage,
        paymentDuration = if (isYearly) PaymentDuration.YEAR else PaymentDuration.MONTH,
        token = offerDetails.offerToken,
        tag = offerDetails.offerTags.firstOrNull { it in CATEGORY_TAGS } ?: ""
      )
    }
  }
}
