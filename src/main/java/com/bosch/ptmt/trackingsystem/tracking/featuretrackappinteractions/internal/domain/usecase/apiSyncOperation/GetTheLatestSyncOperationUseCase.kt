/*
 * Fetches the most recent sync operation of one type by passing straight through to the
 * repository's getLatestByType; the class keeps no state and adds no checks, so any missing record
 * or failure reaches callers as the repository reports it.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.apiSyncOperation

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.apiSyncOperation.ApiSyncOperationEntity
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.apiSyncOperation.ApiSyncOperationType
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.ApiSyncOperationRepository

/**
 * [GetTheLatestSyncOperationUseCase] class.
 *
 * This helps is fetching performed [ApiSyncOperationEntity].
 *
 * @property apiSyncOperationRepository An instance of [ApiSyncOperationRepository].
 */
internal class GetTheLatestSyncOperationUseCase(private val apiSyncOperationRepository: ApiSyncOperationRepository) {
    /**
     * The return type is inferred from getLatestByType, so changing that repository signature
     * silently changes what every caller of this method receives.
     */
    suspend fun getTheLatestSyncOperation(apiSyncOperationType: ApiSyncOperationType) = apiSyncOperationRepository.getLatestByType(apiSyncOperationType)
}
