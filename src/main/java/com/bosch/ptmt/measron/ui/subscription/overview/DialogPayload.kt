package com.bosch.ptmt.measron.ui.subscription.overview

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.RegularProduct

/**
 * The store products a plan's payment-period dialog offers.
 */
data class DialogPayload(
    val proCloudAnnualProduct: RegularProduct?,
    val proCloudMonthlyProduct: RegularProduct?,
    val isProCloudTrialOfferAvailable: Boolean,
)
