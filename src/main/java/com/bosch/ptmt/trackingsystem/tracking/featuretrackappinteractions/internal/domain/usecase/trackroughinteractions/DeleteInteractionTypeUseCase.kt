/*
 * Passes the interaction type string unchanged to the repository's deleteType from a suspend
 * function and returns that call's result.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.trackroughinteractions

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionRepository

internal class DeleteInteractionTypeUseCase(private val interactionRepository: InteractionRepository) {
    suspend fun deleteType(interactionType: String) = interactionRepository.deleteType(interactionType)
}
