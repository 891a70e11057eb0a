package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.apiSyncOperation

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.apiSyncOperation.ApiSyncOperationEntity
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.apiSyncOperation.ApiSyncOperationType
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.ApiSyncOperationRepository

/**
 * [GetApiSyncOperationUseCase] class.
 *
 * This helps is fetching performed [ApiSyncOperationEntity].
 *
 * @property apiSyncOperationRepository An instance of [ApiSyncOperationRepository].
 */
internal class GetApiSyncOperationUseCase(private val apiSyncOperationRepository: ApiSyncOperationRepository) {
    /**
     * A Function to Check for Pending Status of [ApiSyncOperationEntity] by Type.
     */
    fun checkForPendingStatusesByType(apiSyncOperationType: ApiSyncOperationType) =
        apiSyncOperationRepository.checkForPendingStatusesByType(apiSyncOperationType)
}
