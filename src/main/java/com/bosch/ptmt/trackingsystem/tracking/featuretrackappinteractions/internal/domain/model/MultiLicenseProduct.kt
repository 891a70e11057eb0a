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
) {
    /** The licences the product holds: its id ends with the amount ("...multilicense.3"). */
    val licenseAmount: Int
        get() = productId.substringAfterLast('.').toIntOrNull() ?: 1
}
