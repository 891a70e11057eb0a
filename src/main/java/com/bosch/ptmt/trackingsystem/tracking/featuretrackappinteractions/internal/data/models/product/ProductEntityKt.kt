/*
 * Maps a stored ProductEntity to the domain Product, copying each field unchanged except
 * paymentDuration, which is parsed from its stored name into the enum. JvmName fixes the name of
 * the generated class Java callers use.
 */
@file:JvmName("ProductEntityKt")

package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.product

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.PaymentDuration
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.Product

fun ProductEntity.toProduct(): Product {
    // PaymentDuration.valueOf needs an exact, case-sensitive match with a constant name and throws
    // IllegalArgumentException otherwise, so one bad row makes the whole conversion fail instead
    // of giving a default.
    return Product(
        id = this.id,
        productId = this.productId,
        basePlanId = this.basePlanId,
        offerId = this.offerId,
        originalPrice = this.originalPrice,
        hasMonthlyDiscount = this.hasMonthlyDiscount,
        hasAnnualDiscount = this.hasAnnualDiscount,
        hasMonthlyTrial = this.hasMonthlyTrial,
        hasAnnualTrial = this.hasAnnualTrial,
        discountedMonthlyPrice = this.discountedMonthlyPrice,
        discountedAnnualPrice = this.discountedAnnualPrice,
        isRegularProduct = this.isRegularProduct,
        currencyCode = this.currencyCode,
        discountPercentage = this.discountPercentage,
        paymentDuration = PaymentDuration.valueOf(paymentDuration),
        token = this.token,
        tag = this.tag
    )
}
