package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model

/**
 * A base plan of a multi-licence subscription: the price of one licence in the store.
 */
data class MultiLicenseProduct(
    val productId: String,
    val basePlanId: String,
    val pricePerLicense: String,
    val priceAmountMicros: Long,
    val currencyCode: String,
    val token: String,
)
