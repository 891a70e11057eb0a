/*
 * Carries the product details map and a flag for a subscription bought from a different store.
 */
package com.bosch.ptmt.measron.ui.subscription.overview.utils

import com.android.billingclient.api.ProductDetails

data class InitSubscriptionCardsWithCloudInput(
    val productDetails: Map<String, ProductDetails>,
    val isSubscriptionFromDifferentStore: Boolean = false
)
