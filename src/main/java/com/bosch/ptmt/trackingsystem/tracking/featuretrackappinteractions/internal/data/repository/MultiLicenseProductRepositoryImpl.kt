/*
 * Keeps multi-licence products in memory only, in one map held by the singleton, and returns Ok
 * from every operation.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.MultiLicenseProduct
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.MultiLicenseProductRepository
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Multi-licence products for the running app, by product id; they are fed again from the store
 * each time its products arrive.
 */
@Singleton
class MultiLicenseProductRepositoryImpl @Inject constructor() : MultiLicenseProductRepository {

    /**
     * A concurrent map lets store callbacks and readers on different threads use it without a
     * lock; its contents are lost when the process ends.
     */
    private val products = ConcurrentHashMap<String, MultiLicenseProduct>()

    override fun saveMultiLicenseProduct(product: MultiLicenseProduct): Result<Unit, Exception> {
        // A second product with the same productId replaces the first.
        products[product.productId] = product
        return Ok(Unit)
    }

    /**
     * A null id, or an id never saved, gives Ok(null) rather than an error.
     */
    override fun getMultiLicenseProductByProductId(productId: String?): Result<MultiLicenseProduct?, Exception> =
        Ok(productId?.let { products[it] })

    override fun deleteMultiLicenseProducts(): Result<Unit, Exception> {
        products.clear()
        return Ok(Unit)
    }
}
