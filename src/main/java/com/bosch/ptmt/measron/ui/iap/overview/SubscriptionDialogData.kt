/*
 * Holds the state of the payment-period dialog: string resource ids, an offer text, the selectable
 * options and the action button's enabled flag.
 */
package com.bosch.ptmt.measron.ui.iap.overview

import com.bosch.ptmt.measron.R

data class SubscriptionDialogData(
    val selectPaymentPeriodRes: Int = R.string.subscription_selectPaymentPeriod,
    val cancelRes: Int = R.string.cancel,
    val offer: String = "",
    var options: List<SubscriptionDialogOption> = listOf(),
    val btnRes: Int = R.string.getStarted,
    var isBtnEnabled: Boolean = false,
)
