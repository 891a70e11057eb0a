/*
 * Turns one subscription offer into a RegularProduct and saves it through the repository. The id
 * is productId followed directly by basePlanId. Each derived field comes from a private helper
 * that picks an ISO 8601 billing period by matching basePlanId against fixed literals. Ids that
 * are not listed fall back to the monthly period P1M, or to false for the trial flags.
 */
package com.bosch.ptmt.measron.functionality.subscription.playstoreFeed

import com.android.billingclient.api.ProductDetails
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.measron.functionality.subscription.getCurrencyCode
import com.bosch.ptmt.measron.functionality.subscription.getFormattedOriginalPriceForBillingPeriod
import com.bosch.ptmt.measron.functionality.subscription.hasFreeTrial
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.PaymentDuration
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.RegularProduct
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.RegularProductRepository
import javax.inject.Inject

class FeedRegularProductsAction @Inject constructor(
  private val regularProductRepository: RegularProductRepository
) : SuspendAction<FeedRegularProductsInput, Unit> {

  override suspend operator fun invoke(input: FeedRegularProductsInput) {
    // Example: productId "a" with basePlanId "pro-1year" gives id "apro-1year", YEAR duration,
    // price and currency from P1Y, hasAnnualTrial from P1Y and hasMonthlyTrial false.
    val regularProduct = RegularProduct(
      id = input.productId + input.basePlanId,
      productId = input.productId,
      basePlanId = input.basePlanId,
      originalPrice = getOriginalPrice(input.basePlanId, input.subscriptionOfferDetails),
      hasMonthlyTrial = hasMonthlyTrial(input.basePlanId, input.subscriptionOfferDetails),
      hasAnnualTrial = hasAnnualTrial(input.basePlanId, input.subscriptionOfferDetails),
      currencyCode = getCurrencyCode(input.basePlanId, input.subscriptionOfferDetails),
      paymentDuration = getPaymentDuration(input.basePlanId),
      token = input.subscriptionOfferDetails.offerToken
    )
    regularProductRepository.saveRegularProduct(regularProduct)
  }

  /**
   * Only the two yearly ids map to YEAR, and every other id, "pro-1week" included, becomes MONTH.
   */
  private fun getPaymentDuration(basePlanId: String): PaymentDuration =
    when (basePlanId) {
      "pro-1year", "pro-export-1year" -> PaymentDuration.YEAR
      else -> PaymentDuration.MONTH // default value
    }

  /**
   * Uses the same period choice as getPaymentDuration, so "pro-1week" reads its currency from P1M.
   */
  private fun getCurrencyCode(
    basePlanId: String,
    subscriptionOfferDetails: ProductDetails.SubscriptionOfferDetails
  ): String =
    when (basePlanId) {
      "pro-1year", "pro-export-1year" -> subscriptionOfferDetails.getCurrencyCode(
        "P1Y"
      )

      else -> subscriptionOfferDetails.getCurrencyCode(
        "P1M"
      ) // default value
    }

  /**
   * This is the only helper with a weekly case: "pro-1week" reads P1W, the yearly ids read P1Y and
   * every other id reads P1M.
   */
  private fun getOriginalPrice(
    basePlanId: String,
    subscriptionOfferDetails: ProductDetails.SubscriptionOfferDetails
  ) = when (basePlanId) {
    "pro-1year", "pro-export-1year" -> subscriptionOfferDetails.getFormattedOriginalPriceForBillingPeriod(
      "P1Y"
    )

    "pro-1week" -> subscriptionOfferDetails.getFormattedOriginalPriceForBillingPeriod(
      "P1W"
    )

    else -> subscriptionOfferDetails.getFormattedOriginalPriceForBillingPeriod(
      "P1M"
    )
  }

  /**
   * Only the two monthly ids check for a P1M trial, and all other ids return false without looking
   * at the offer.
   */
  private fun hasMonthlyTrial(
    basePlanId: String,
    subscriptionOfferDetails: ProductDetails.SubscriptionOfferDetails
  ) = when (basePlanId) {
    "pro-1month", "pro-export-1month" -> subscriptionOfferDetails.hasFreeTrial(
      "P1M"
    )

    else -> false
  }

  /**
   * Mirrors hasMonthlyTrial for the yearly ids, so no base plan can have both trial flags true.
   */
  private fun hasAnnualTrial(basePlanId: String, subscriptionOfferDetails: ProductDetails.SubscriptionOfferDetails) =
    when (basePlanId) {
      "pro-1year", "pro-export-1year" -> subscriptionOfferDetails.hasFreeTrial(
        "P1Y"
      )

      else -> false
    }
}
