/*
 * Enumerates six subscription kinds, including the two pro tiers whose periods SubscriptionPeriod
 * lists.
 */
package com.bosch.ptmt.measron.ui.iap.overview

enum class SubscriptionType {
    PRO_CLOUD,
    PRO_EXPORT,
    BASIC,
    AFFILIATED,
    DEMO,
    PRO_MULTI_LICENSE
}
