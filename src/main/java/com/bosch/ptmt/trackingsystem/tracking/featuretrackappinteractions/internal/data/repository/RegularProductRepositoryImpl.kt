/*
 * Wraps ProductDao calls in Result. Each call runs inside runCatching, and any thrown error
 * becomes an Err holding a new Exception with that error as its cause. Writes convert a
 * RegularProduct to a Product and then to the DAO's entity. Reads convert the DAO's row to a
 * Product and then to a RegularProduct, and a missing row gives Ok(null).
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.product.ProductDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.product.toProduct
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.RegularProduct
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.toProduct
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.toProductEntity
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.toRegularProduct
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.RegularProductRepository
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.map
import com.github.michaelbull.result.mapError
import com.github.michaelbull.result.runCatching
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Regular products in the products table of the tracking database.
 */
@Singleton
class RegularProductRepositoryImpl @Inject constructor(private val productDao: ProductDao) :
    RegularProductRepository {

    /**
     * A failure in conversion or in the DAO comes back as Err(Exception(cause)), so callers find
     * the original error as the cause.
     */
    override suspend fun saveRegularProduct(product: RegularProduct): Result<Unit, Exception> =
        runCatching { productDao.insertProduct(product.toProduct().toProductEntity()) }
            .mapError { Exception(it) }

    /**
     * The lookup uses both the product id and the tag; a null from the DAO maps to Ok(null).
     */
    override suspend fun getRegularProductByIdWithPriority(
        productId: String,
        tag: String
    ): Result<RegularProduct?, Exception> =
        runCatching { productDao.getProductByIdWithPriority(productId, tag) }
            .map { it?.toProduct()?.toRegularProduct() }
            .mapError { Exception(it) }

    /**
     * Passes the base plan id of the highest-priority row so the DAO can return the next one; a
     * null from the DAO maps to Ok(null).
     */
    override suspend fun getRegularProductIdWithSecondHighestPriority(
        productId: String,
        highestProductBasePlanId: String
    ): Result<RegularProduct?, Exception> =
        runCatching { productDao.getSecondHighestPriorityProduct(productId, highestProductBasePlanId) }
            .map { it?.toProduct()?.toRegularProduct() }
            .mapError { Exception(it) }

    /**
     * Clears the products table through the DAO, with a failure wrapped as in the other calls.
     */
    override suspend fun deleteRegularProducts(): Result<Unit, Exception> =
        runCatching { productDao.deleteAll() }
            .mapError { Exception(it) }

    /**
     * Not suspend, so the DAO call blocks the calling thread.
     */
    override fun isTrialAvailableForRegularProductId(productId: String): Result<Boolean, Exception> =
        runCatching { productDao.isTrialAvailableForProductId(productId) }
            .mapError { Exception(it) }
}
