package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.RegularProduct
import com.github.michaelbull.result.Result

/**
 * The regular subscriptions the store offers, as last fed from it.
 */
interface RegularProductRepository {

    suspend fun saveRegularProduct(product: RegularProduct): Result<Unit, Exception>

    /** The product's offer with the given tag, a discount or trial offer before the base plan. */
    suspend fun getRegularProductByIdWithPriority(productId: String, tag: String): Result<RegularProduct?, Exception>

    /** Another base plan of the product than highestProductBasePlanId. */
    suspend fun getRegularProductIdWithSecondHighestPriority(
        productId: String,
        highestProductBasePlanId: String
    ): Result<RegularProduct?, Exception>

    suspend fun deleteRegularProducts(): Result<Unit, Exception>

    fun isTrialAvailableForRegularProductId(productId: String): Result<Boolean, Exception>
}
