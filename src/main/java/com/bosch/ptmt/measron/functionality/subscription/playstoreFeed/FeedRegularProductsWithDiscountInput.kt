package com.bosch.ptmt.measron.functionality.subscription.playstoreFeed

import com.android.billingclient.api.ProductDetails

/**
 * A trial or discount offer (one with an offer id) of a regular product's base plan.
 */
data class FeedRegularProductsWithDiscountInput(
  val productId: String,
  val basePlanId: String,
  val offerId: String,
  val subscriptionOfferDetails: ProductDetails.SubscriptionOfferDetails
)
