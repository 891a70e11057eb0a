package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.apiSyncOperation

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.apiSyncOperation.ApiSyncOperationType
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.ApiSyncOperationRepository

/**
 * [SaveApiSyncOperationUseCase] class.
 *
 * This helps in creating new ApiSyncOperation.
 *
 * @property apiSyncOperationRepository An instance of [ApiSyncOperationRepository].
 */
internal class SaveApiSyncOperationUseCase(private val apiSyncOperationRepository: ApiSyncOperationRepository) {

    /**
     * A Function to Create New [ApiSyncOperationEntity]
     */
    suspend fun createNewApiSyncOperation(apiSyncOperationType: ApiSyncOperationType, additionalData: String = "") {
        // additionalData defaults to an empty string here, so callers with no extra data still
        // hand the repository a non-null value.
        apiSyncOperationRepository.createNew(apiSyncOperationType, additionalData)
    }


}
