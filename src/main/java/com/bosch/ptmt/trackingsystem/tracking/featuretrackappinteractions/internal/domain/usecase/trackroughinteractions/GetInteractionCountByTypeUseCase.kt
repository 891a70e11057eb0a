/*
 * Gives callers a Flow of the count for one interaction type, delegating directly to the
 * repository with no change to input or result.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.trackroughinteractions

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionRepository

import kotlinx.coroutines.flow.Flow

internal class GetInteractionCountByTypeUseCase(private val interactionRepository: InteractionRepository) {
    fun getCountByType(interactionType: String): Flow<Int> = interactionRepository.getCountByType(interactionType)
}
