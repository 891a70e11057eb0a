package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.trackinteractionsession

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionSessionRepository

/**
 * Use case for inserting an interaction session.
 *
 * @property interactionSessionRepository The repository for accessing interaction session data.
 */
internal class InsertInteractionSessionUseCase(private val interactionSessionRepository: InteractionSessionRepository) {
    /**
     * Inserts an interaction session with the given screen name.
     *
     * @param screen The screen name associated with the interaction session.
     */
    suspend fun insertSession(screen: String) {
        // The screen name is forwarded as is. An empty or repeated name is not checked here, so
        // the repository determines the outcome.
        interactionSessionRepository.insertSession(screen)
    }
}
