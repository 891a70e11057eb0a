/*
 * Declares the Room queries on api_sync_operations: insert a record, list a type's pending records
 * oldest first, fetch a type's newest record, and clear the table.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.apiSyncOperation

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface ApiSyncOperationDao {

    @Insert
    suspend fun insert(apiSyncOperationEntity: ApiSyncOperationEntity)

    /**
     * Not suspend, so the query blocks the calling thread.
     */
    @Query("SELECT * FROM api_sync_operations WHERE type = :type AND isPending = 1 ORDER BY createdAt")
    fun getPendingByType(type: ApiSyncOperationType): List<ApiSyncOperationEntity>

    /**
     * When two rows share a createdAt, the higher id wins.
     */
    @Query("SELECT * FROM api_sync_operations WHERE type = :type ORDER BY createdAt DESC, id DESC LIMIT 1")
    suspend fun getLatestByType(type: ApiSyncOperationType): ApiSyncOperationEntity?

    @Query("DELETE FROM api_sync_operations")
    suspend fun deleteAll()
}
