/*
 * Lists the monthly and annual billing periods for the export and cloud pro tiers.
 */
package com.bosch.ptmt.measron.ui.iap.overview

enum class SubscriptionPeriod {
    PRO_EXPORT_MONTHLY,
    PRO_EXPORT_ANNUALLY,
    PRO_CLOUD_MONTHLY,
    PRO_CLOUD_ANNUALLY,
}
