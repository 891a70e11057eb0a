package com.bosch.ptmt.measron.ui.subscription.overview

/**
 * What a card builder needs: the store product of the card and the user's situation.
 */
data class ActionPayload(
    val productId: String = "",
    val isSubscriptionFromDifferentStore: Boolean = false,
    val isNewPurchase: Boolean = false,
    val isCloudSupported: Boolean = false,
)
