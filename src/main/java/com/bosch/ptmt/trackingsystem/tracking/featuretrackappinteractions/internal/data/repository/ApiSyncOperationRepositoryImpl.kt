/*
 * Passes sync-operation calls straight to ApiSyncOperationDao, building the entity for new records
 * and adding no threading of its own.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.apiSyncOperation.ApiSyncOperationDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.apiSyncOperation.ApiSyncOperationEntity
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.apiSyncOperation.ApiSyncOperationType
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.ApiSyncOperationRepository

class ApiSyncOperationRepositoryImpl(
    private val apiSyncOperationDao: ApiSyncOperationDao
) : ApiSyncOperationRepository {

    /**
     * The record starts pending, with the current time as createdAt and id 0 so the database
     * assigns the id; getLatestByType later orders by that time and then by id.
     */
    override suspend fun createNew(apiSyncOperationType: ApiSyncOperationType, additionalData: String) {
        apiSyncOperationDao.insert(
            ApiSyncOperationEntity(
                type = apiSyncOperationType,
                additionalData = additionalData,
                createdAt = System.currentTimeMillis()
            )
        )
    }

    /**
     * Blocking: the DAO query runs on whatever thread calls this.
     */
    override fun checkForPendingStatusesByType(apiSyncOperationType: ApiSyncOperationType): List<ApiSyncOperationEntity> =
        apiSyncOperationDao.getPendingByType(apiSyncOperationType)

    override suspend fun deleteAll() = apiSyncOperationDao.deleteAll()

    override suspend fun getLatestByType(apiSyncOperationType: ApiSyncOperationType): ApiSyncOperationEntity? =
        apiSyncOperationDao.getLatestByType(apiSyncOperationType)
}
