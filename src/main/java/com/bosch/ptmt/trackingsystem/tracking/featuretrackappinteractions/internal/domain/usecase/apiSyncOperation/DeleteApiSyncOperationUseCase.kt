package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.apiSyncOperation

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.ApiSyncOperationRepository

/**
 * [DeleteApiSyncOperationUseCase] class.
 *
 * This helps in deleting all performed [ApiSyncOperationEntity].
 *
 * @property apiSyncOperationRepository An instance of [ApiSyncOperationRepository].
 */
internal class DeleteApiSyncOperationUseCase(private val apiSyncOperationRepository: ApiSyncOperationRepository) {
    /**
     * A Function to Delete All Status of Performed Operations.
     */
    suspend fun deleteALlOperationStatuses() {
        // No ApiSyncOperationType is passed, so this is not limited to one type as the other sync
        // operation use cases are.
        apiSyncOperationRepository.deleteAll()
    }
}
