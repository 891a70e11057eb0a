/*
 * Holds one purchasable product offer as an immutable value: its identifiers, prices kept as
 * strings, discount and trial flags, and a payment duration.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model

/**
 * Only paymentDuration has no default, so every caller must pass it; isRegularProduct defaults to
 * true.
 */
data class Product(
    val id: String = "",
    val productId: String = "",
    val basePlanId: String = "",
    val offerId: String = "",
    val originalPrice: String = "",
    val hasMonthlyDiscount: Boolean = false,
    val hasAnnualDiscount: Boolean = false,
    val hasMonthlyTrial: Boolean = false,
    val hasAnnualTrial: Boolean = false,
    val discountedMonthlyPrice: String = "",
    val discountedAnnualPrice: String = "",
    val isRegularProduct: Boolean = true,
    val currencyCode: String = "",
    val discountPercentage: String = "",
    val paymentDuration: PaymentDuration,
    val token: String = "",
    val tag: String = "",
)
