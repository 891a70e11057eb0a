/*
 * Maps the domain Product into the data layer's ProductEntity, copying each field unchanged except
 * paymentDuration, which becomes its name string.
 */
@file:JvmName("ProductKt")

package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.product.ProductEntity

fun Product.toProductEntity(): ProductEntity {
    // Named arguments tie each value to its parameter whatever ProductEntity's parameter order is;
    // renaming a PaymentDuration constant changes the string stored here.
    return ProductEntity(
        id = id,
        offerId = offerId,
        productId = productId,
        basePlanId = basePlanId,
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
        paymentDuration = paymentDuration.name,
        token = token,
        tag = tag
    )
}
