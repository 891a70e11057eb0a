/*
 * Wraps the product DAO so that each persistence call returns a kotlin-result Result instead of
 * throwing. runCatching captures what the DAO throws, entities are mapped to the domain Product,
 * and any failure is rewrapped as an Exception whose cause is the original throwable. A single
 * injected instance is shared and holds no state beyond the DAO.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.product.ProductDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.product.toProduct
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.Product
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.toProductEntity
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.ProductRepository
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.map
import com.github.michaelbull.result.mapError
import com.github.michaelbull.result.runCatching

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ProductRepositoryImpl @Inject constructor(private val productDao: ProductDao) :
    ProductRepository {

    override suspend fun saveProduct(product: Product): Result<Unit, Exception> {
        // The domain Product is converted to its entity form before the insert, so the DAO never
        // sees domain types.
        return runCatching { productDao.insertProduct(product.toProductEntity()) }
            .mapError { Exception(it) }
    }

    override suspend fun getProductByIdWithPriority(
        productId: String,
        tag: String
    ): Result<Product?, Exception> {
        // A null row stays a successful null (no matching product); only a thrown error becomes
        // Err.
        return runCatching { productDao.getProductByIdWithPriority(productId, tag) }
            .map { it?.toProduct() }
            .mapError { Exception(it) }
    }

    override suspend fun getProductIdWithSecondHighestPriority(
        productId: String,
        highestProductBasePlanId: String
    ): Result<Product?, Exception> {
        return runCatching {
            // Same null handling as the lookup above; the second argument is passed through to the
            // DAO unchanged.
            productDao.getSecondHighestPriorityProduct(
                productId,
                highestProductBasePlanId
            )
        }
            .map { it?.toProduct() }
            .mapError { Exception(it) }
    }

    /**
     * Not suspend, so the DAO query runs on the caller's thread.
     */
    override fun isTrialAvailableForProductId(productId: String): Result<Boolean, Exception> {
        return runCatching { productDao.isTrialAvailableForProductId(productId) }
            .mapError { Exception(it) }
    }

    override suspend fun deleteProducts(): Result<Unit, Exception> {
        return runCatching { productDao.deleteAll() }
            .mapError { Exception(it) }
    }

}
