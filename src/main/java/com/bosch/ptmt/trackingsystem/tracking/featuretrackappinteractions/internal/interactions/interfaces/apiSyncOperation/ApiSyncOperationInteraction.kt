/*
 * Declares what the app can do with recorded API sync operations: create one of a given type with
 * optional extra data, list the pending ones of a type, fetch the latest of a type, and delete
 * them all.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.interactions.interfaces.apiSyncOperation

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.apiSyncOperation.ApiSyncOperationEntity
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.apiSyncOperation.ApiSyncOperationType

/**
 * What the app may do with the recorded sync operations.
 */
interface ApiSyncOperationInteraction {
    suspend fun createNew(apiSyncOperationType: ApiSyncOperationType, additionalData: String?)
    /**
     * Unlike the other three functions, this one is not a suspend function, so a caller can use it
     * outside a coroutine.
     */
    fun checkForPendingStatusesByType(apiSyncOperationType: ApiSyncOperationType): List<ApiSyncOperationEntity>
    suspend fun deleteAll()
    suspend fun getLatestOfType(apiSyncOperationType: ApiSyncOperationType): ApiSyncOperationEntity?
}
