package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.trackinteractionsession

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionSessionRepository

/**
 * [DeleteInteractionSessionUseCase] class.
 *
 * This helps in deleting an interaction session.
 *
 * @property interactionSessionRepository An instance of [InteractionSessionRepository].
 */
internal class DeleteInteractionSessionUseCase(private val interactionSessionRepository: InteractionSessionRepository) {
    /**
     * Deletes the current interaction session.
     */
    suspend fun deleteSession() {
        // No session identifier is given, so the repository decides which session is current.
        // GetInteractionSessionUseCase documents null when none exists.
        interactionSessionRepository.deleteSession()
    }
}
