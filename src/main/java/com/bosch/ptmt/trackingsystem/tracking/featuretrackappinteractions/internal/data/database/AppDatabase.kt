/*
 * Declares the Room database for seven entity tables and one DAO accessor per table, and all the
 * DAOs share one database object. AppDatabase_Impl does the concrete work: it creates the tables
 * and registers them with the invalidation tracker, so the DAOs' Flow queries re-emit after
 * writes, and it hands out the DAOs. Adding or changing an entity therefore needs matching edits
 * there: the CREATE, DROP and DELETE statements, the tracked table list and a DAO getter. Without
 * them, queries against a missing table or column fail at run time.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.DuplicatePictureDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.DuplicatePictureEntity
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.InteractionDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.InteractionEntity
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.InteractionPatternDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.InteractionPatternEntity
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.InteractionSessionDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.InteractionSessionEntity
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.apiSyncOperation.ApiSyncOperationDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.apiSyncOperation.ApiSyncOperationEntity
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.log.LogDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.log.LogEntity
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.product.ProductDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.product.ProductEntity

/**
 * The tracking system's own database: interactions, their sessions and patterns, sync operations,
 * the store's products, the log and
 * the duplicate pictures.
 */
@Database(
    entities = [
        InteractionEntity::class,
        InteractionPatternEntity::class,
        InteractionSessionEntity::class,
        ApiSyncOperationEntity::class,
        ProductEntity::class,
        LogEntity::class,
        DuplicatePictureEntity::class
    ],
    version = 1,
    exportSchema = false
)
/**
 * The version 1 in the annotation is the number AppDatabase_Impl passes to its open-helper
 * delegate, so the two must change together; with exportSchema false no schema file is written for
 * migration checks.
 */
abstract class AppDatabase : RoomDatabase() {
    /**
     * Each accessor returns the same DAO object on every call for one database instance, because
     * the subclass backs it with a lazy field.
     */
    abstract fun interactionDao(): InteractionDao
    abstract fun interactionPatternDao(): InteractionPatternDao
    abstract fun interactionSessionDao(): InteractionSessionDao
    abstract fun apiSyncOperationDao(): ApiSyncOperationDao
    abstract fun productDao(): ProductDao
    abstract fun logDao(): LogDao
    abstract fun duplicatePictureDao(): DuplicatePictureDao
}
