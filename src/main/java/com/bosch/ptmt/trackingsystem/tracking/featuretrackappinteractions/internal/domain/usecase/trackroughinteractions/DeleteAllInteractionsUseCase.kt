/*
 * Gives callers one suspend entry point that clears every stored interaction through the
 * interaction repository.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.trackroughinteractions

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionRepository

internal class DeleteAllInteractionsUseCase(private val interactionRepository: InteractionRepository) {

    /**
     * Adds no logic and returns whatever the repository call returns.
     */
    suspend fun deleteAllInteraction() = interactionRepository.deleteAllInteractions()


}
