package com.bosch.ptmt.measron.ui.subscription.overview

/**
 * The plan a card of the overview offers.
 */
enum class SubscriptionType {
    PRO_CLOUD,
    PRO_EXPORT,
    PRO_MULTI_LICENSE,
    BASIC,
    AFFILIATED,
    DEMO
}
