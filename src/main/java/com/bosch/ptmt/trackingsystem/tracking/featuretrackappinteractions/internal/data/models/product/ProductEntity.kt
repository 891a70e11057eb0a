/*
 * Room row of the products table, written and read by ProductDao and turned into the domain
 * Product by toProduct.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.product

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Prices and the discount percentage are kept as text; paymentDuration must hold a PaymentDuration
 * constant name for mapping to succeed.
 */
@Entity(tableName = "products")
data class ProductEntity(
    @PrimaryKey val id: String = "",
    val offerId: String,
    val productId: String,
    val basePlanId: String,
    val originalPrice: String,
    val hasMonthlyDiscount: Boolean,
    val hasAnnualDiscount: Boolean,
    val hasMonthlyTrial: Boolean,
    val hasAnnualTrial: Boolean,
    val discountedMonthlyPrice: String,
    val discountedAnnualPrice: String,
    val isRegularProduct: Boolean,
    val currencyCode: String,
    val discountPercentage: String,
    val paymentDuration: String,
    val token: String,
    val tag : String
)
