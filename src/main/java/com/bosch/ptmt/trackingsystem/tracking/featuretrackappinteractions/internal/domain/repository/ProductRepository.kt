package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.Product
import com.github.michaelbull.result.Result

/**
 * [ProductRepository] interface class.
 */
interface ProductRepository {

    /**
     * Failure is reported through the Exception side of the Result. The Unit success value carries
     * no data, so callers must inspect the Result to know the product was stored.
     */
    suspend fun saveProduct(product: Product): Result<Unit, Exception>

    /**
     * Fetches the product with the second-highest priority.
     *
     * @param productId The ID of the product to compare priorities with.
     * @param highestProductBasePlanId  Highest product base plan id.
     * @return A [Result] containing the [Product] with the second highest priority on success,
     * or an [Exception] if an error occurs.
     */
    suspend fun getProductIdWithSecondHighestPriority(
        productId: String,
        highestProductBasePlanId: String
    ): Result<Product?, Exception>

    /**
     * Like the second-highest lookup, a success holding null means not found.
     */
    suspend fun getProductByIdWithPriority(
        productId: String,
        tag: String
    ): Result<Product?, Exception>

    /**
     * Takes no id or filter, so it is not scoped to a single product.
     */
    suspend fun deleteProducts(): Result<Unit, Exception>

    /**
     * Fetches a boolean value indicating whether a free trial is available for the product with the given productId.
     *
     * @param productId The ID of the product to check free trial availability for.
     * @return A [Result] containing a boolean value on success, or an Exception if an error occurs.
     */
    fun isTrialAvailableForProductId(productId: String): Result<Boolean, Exception>
}
