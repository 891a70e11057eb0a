/*
 * Passes an interaction type string straight to the repository and returns its Flow of interaction
 * lists unchanged.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.trackroughinteractions

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.Interaction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionRepository

import kotlinx.coroutines.flow.Flow

internal class GetInteractionByTypeUseCase(private val interactionRepository: InteractionRepository) {
    /**
     * Returns at once; the caller collects the Flow, and any matching by type is done by the
     * repository.
     */
    fun getInteractionsByType(interactionType: String): Flow<List<Interaction>> =  interactionRepository.getInteractionsByType(interactionType)
}
