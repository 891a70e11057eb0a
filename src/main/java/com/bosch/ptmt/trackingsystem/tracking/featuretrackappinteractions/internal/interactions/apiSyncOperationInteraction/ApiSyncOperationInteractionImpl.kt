/*
 * Implements the API sync operation interaction by routing each call to one of four use cases,
 * which Koin resolves lazily. Creating an operation, checking pending entries by type, deleting
 * all entries and fetching the latest entry of a type each map to a single use-case method. The
 * class shares no state beyond the injected references. The only change to data is in createNew,
 * which turns a null additionalData into an empty string before saving.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.interactions.apiSyncOperationInteraction

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.apiSyncOperation.ApiSyncOperationEntity
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.apiSyncOperation.ApiSyncOperationType
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.apiSyncOperation.DeleteApiSyncOperationUseCase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.apiSyncOperation.GetApiSyncOperationUseCase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.apiSyncOperation.GetTheLatestSyncOperationUseCase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.apiSyncOperation.SaveApiSyncOperationUseCase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.interactions.interfaces.apiSyncOperation.ApiSyncOperationInteraction

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ApiSyncOperationInteractionImpl :
    ApiSyncOperationInteraction, KoinComponent {

    /** Use cases **/
    private val saveApiSyncOperationUseCase by inject<SaveApiSyncOperationUseCase>()
    /**
     * Each inject delegate resolves its use case from the Koin container on first access, so a
     * missing definition surfaces at the first call that needs it rather than at construction.
     */
    private val getApiSyncOperationUseCase by inject<GetApiSyncOperationUseCase>()
    private val deleteApiSyncOperationUseCase by inject<DeleteApiSyncOperationUseCase>()
    private val getTheLatestSyncOperationUseCase by inject<GetTheLatestSyncOperationUseCase>()


    /** Methods **/
    override suspend fun createNew(
        apiSyncOperationType: ApiSyncOperationType,
        additionalData: String?
    ) {
        // A null additionalData is saved as an empty string, so records created through this path
        // never carry null in that field.
        saveApiSyncOperationUseCase.createNewApiSyncOperation(
            apiSyncOperationType = apiSyncOperationType,
            additionalData = additionalData ?: ""
        )
    }

    /**
     * Unlike the other methods, this one is not suspend and returns a plain List synchronously on
     * the caller's thread.
     */
    override fun checkForPendingStatusesByType(apiSyncOperationType: ApiSyncOperationType): List<ApiSyncOperationEntity> {
        return getApiSyncOperationUseCase.checkForPendingStatusesByType(apiSyncOperationType)
    }

    override suspend fun deleteAll() {
        deleteApiSyncOperationUseCase.deleteALlOperationStatuses()
    }

    /**
     * The nullable result is passed through as is, so callers must handle null when the use case
     * reports no operation of this type.
     */
    override suspend fun getLatestOfType(apiSyncOperationType: ApiSyncOperationType): ApiSyncOperationEntity? {
        return getTheLatestSyncOperationUseCase.getTheLatestSyncOperation(
            apiSyncOperationType = apiSyncOperationType,
        )
    }

}
