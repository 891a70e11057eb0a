package com.bosch.ptmt.measron.ui.subscription.overview

/**
 * The payment period of a plan.
 */
enum class SubscriptionPeriod {
    PRO_EXPORT_MONTHLY,
    PRO_EXPORT_ANNUALLY,
    PRO_CLOUD_MONTHLY,
    PRO_CLOUD_ANNUALLY,
}
