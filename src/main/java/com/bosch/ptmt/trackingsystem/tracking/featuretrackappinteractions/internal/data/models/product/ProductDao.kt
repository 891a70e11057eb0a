/*
 * Room data access for the products table: single-row lookups by productId, filtered by tag or
 * excluding one base plan, a trial-availability check, and replace-on-insert and clear-all writes.
 * The trial check is a plain blocking call, while the others suspend.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.product

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ProductDao {

    /**
     * Booleans are stored as 0/1, so ascending order puts non-regular rows first and a non-regular
     * product wins over a regular one; with the default tag only rows whose tag equals it match.
     */
    @Query("SELECT * FROM products where productId = :productId and tag IN (:tag) ORDER BY isRegularProduct asc LIMIT 1")
    suspend fun getProductByIdWithPriority(
        productId: String,
        tag: String = ""
    ): ProductEntity?

    @Query("SELECT COUNT(*) > 0 FROM products WHERE hasMonthlyTrial = 1 AND productId = :productId LIMIT 1")
    fun isTrialAvailableForProductId(productId: String): Boolean

    /**
     * REPLACE overwrites any row with the same id, so entities that keep the default id replace
     * each other.
     */
    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    suspend fun insertProduct(productEntity: ProductEntity)

    @Query("DELETE FROM products")
    suspend fun deleteAll()

    /**
     * With no ORDER BY, any one matching row may come back when several other base plans exist.
     */
    @Query("SELECT * FROM products where productId = :productId AND basePlanId != :highestProductBasePlanId LIMIT 1")
    suspend fun getSecondHighestPriorityProduct(productId: String,highestProductBasePlanId:String): ProductEntity?

}
