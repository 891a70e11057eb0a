/*
 * Defines the regular-product model and its two field-by-field conversions to and from Product,
 * which RegularProductRepositoryImpl chains with the database entity mapping.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model

/**
 * A base plan or offer of one of the app's regular (single-licence) subscriptions, as the store
 * lists it. Kept in the products table; isRegularProduct is false for a trial or discount offer.
 */
data class RegularProduct(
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

/**
 * Copies all 17 fields unchanged; a field added to both types must be added here too, or its value
 * is not carried over.
 */
fun RegularProduct.toProduct(): Product = Product(
    id = id,
    productId = productId,
    basePlanId = basePlanId,
    offerId = offerId,
    originalPrice = originalPrice,
    hasMonthlyDiscount = hasMonthlyDiscount,
    hasAnnualDiscount = hasAnnualDiscount,
    hasMonthlyTrial = hasMonthlyTrial,
    hasAnnualTrial = hasAnnualTrial,
    discountedMonthlyPrice = discountedMonthlyPrice,
    discountedAnnualPrice = discountedAnnualPrice,
    isRegularProduct = isRegularProduct,
    currencyCode = currencyCode,
    discountPercentage = discountPercentage,
    paymentDuration = paymentDuration,
    token = token,
    tag = tag,
)

/**
 * The reverse copy; a RegularProduct field left out here silently takes its default, such as an
 * empty string, or true for isRegularProduct.
 */
fun Product.toRegularProduct(): RegularProduct = RegularProduct(
    id = id,
    productId = productId,
    basePlanId = basePlanId,
    offerId = offerId,
    originalPrice = originalPrice,
    hasMonthlyDiscount = hasMonthlyDiscount,
    hasAnnualDiscount = hasAnnualDiscount,
    hasMonthlyTrial = hasMonthlyTrial,
    hasAnnualTrial = hasAnnualTrial,
    discountedMonthlyPrice = discountedMonthlyPrice,
    discountedAnnualPrice = discountedAnnualPrice,
    isRegularProduct = isRegularProduct,
    currencyCode = currencyCode,
    discountPercentage = discountPercentage,
    paymentDuration = paymentDuration,
    token = token,
    tag = tag,
)
