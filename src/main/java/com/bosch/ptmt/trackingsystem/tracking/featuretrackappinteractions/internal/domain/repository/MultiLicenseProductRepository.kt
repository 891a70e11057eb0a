/*
 * Contract for the multi-licence product store; each call returns a Result whose error type is
 * Exception.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.MultiLicenseProduct
import com.github.michaelbull.result.Result

/**
 * The multi-licence subscriptions the store offers, as last fed from it.
 */
interface MultiLicenseProductRepository {

    fun saveMultiLicenseProduct(product: MultiLicenseProduct): Result<Unit, Exception>

    /**
     * Accepts a null productId; the in-memory implementation answers it with Ok(null).
     */
    fun getMultiLicenseProductByProductId(productId: String?): Result<MultiLicenseProduct?, Exception>

    fun deleteMultiLicenseProducts(): Result<Unit, Exception>
}
