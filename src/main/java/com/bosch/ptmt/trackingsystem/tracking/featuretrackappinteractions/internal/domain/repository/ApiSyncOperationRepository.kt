/*
 * Contract the sync code uses to record, list, find and clear cloud sync operations, returning the
 * Room entities themselves.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.apiSyncOperation.ApiSyncOperationEntity
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.apiSyncOperation.ApiSyncOperationType

/**
 * Records the sync operations with the cloud.
 */
interface ApiSyncOperationRepository {
    /**
     * Stores a new pending record of the type with the given data.
     */
    suspend fun createNew(apiSyncOperationType: ApiSyncOperationType, additionalData: String)

    /**
     * Reads on the calling thread.
     */
    fun checkForPendingStatusesByType(apiSyncOperationType: ApiSyncOperationType): List<ApiSyncOperationEntity>
    /**
     * Removes records of every type, pending or not.
     */
    suspend fun deleteAll()
    /**
     * Null when no record of the type exists.
     */
    suspend fun getLatestByType(apiSyncOperationType: ApiSyncOperationType): ApiSyncOperationEntity?
}
