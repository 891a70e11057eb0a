/*
 * Holds one offer with its product and base plan ids for FeedRegularProductsAction to store.
 */
package com.bosch.ptmt.measron.functionality.subscription.playstoreFeed

import com.android.billingclient.api.ProductDetails

data class FeedRegularProductsInput(
  val productId: String,
  val basePlanId: String,
  val subscriptionOfferDetails: ProductDetails.SubscriptionOfferDetails
)
