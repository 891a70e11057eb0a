package com.bosch.ptmt.measron.ui.subscription.overview

/**
 * The drawer where the number of licences of a multi-licence plan is chosen.
 */
data class MultiLicenceDialog(
    val options: List<MultiLicenceOption> = emptyList(),
)
