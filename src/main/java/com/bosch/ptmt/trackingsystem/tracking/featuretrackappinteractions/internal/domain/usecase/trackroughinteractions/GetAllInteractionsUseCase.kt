/*
 * Exposes the repository's stream of all interactions as a Flow of lists, adding no filtering or
 * mapping.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.trackroughinteractions

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.Interaction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionRepository

import kotlinx.coroutines.flow.Flow

internal class GetAllInteractionsUseCase(private val interactionRepository: InteractionRepository) {
    /**
     * The call itself does not suspend; any waiting happens only when the returned Flow is
     * collected.
     */
    fun getAllInteractions(): Flow<List<Interaction>> = interactionRepository.getAllInteractions()
}
