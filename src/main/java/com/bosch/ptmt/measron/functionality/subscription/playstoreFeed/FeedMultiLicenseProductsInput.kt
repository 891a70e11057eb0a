package com.bosch.ptmt.measron.functionality.subscription.playstoreFeed

import com.android.billingclient.api.ProductDetails

/**
 * A base plan of a multi-licence product.
 */
data class FeedMultiLicenseProductsInput(
  val productId: String,
  val basePlanId: String,
  val subscriptionOfferDetails: ProductDetails.SubscriptionOfferDetails
)
