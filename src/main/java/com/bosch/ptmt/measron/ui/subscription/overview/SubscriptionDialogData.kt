package com.bosch.ptmt.measron.ui.subscription.overview

import com.bosch.ptmt.measron.R

/**
 * The dialog of a plan where the payment period is chosen.
 */
data class SubscriptionDialogData(
    val selectPaymentPeriodRes: Int = R.string.subscription_selectPaymentPeriod,
    val cancelRes: Int = R.string.cancel,
    val offer: String = "",
    var options: List<SubscriptionDialogOption> = listOf(),
    val btnRes: Int = R.string.getStarted,
    var btnEnabled: Boolean = false,
)
