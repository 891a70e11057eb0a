package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.trackinteractionsession

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.InteractionSession
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionSessionRepository
import kotlinx.coroutines.flow.Flow

/**
 * [GetInteractionSessionUseCase] class.
 *
 * This helps in fetching an existing interaction session.
 *
 * @property interactionSessionRepository An instance of [InteractionSessionRepository].
 */
internal class GetInteractionSessionUseCase(private val interactionSessionRepository: InteractionSessionRepository) {
    /**
     * Retrieves the current interaction session as a stream of data.
     *
     * @return A [Flow] that emits the current [InteractionSession] or null if no session exists.
     */
    fun getSession(): Flow<InteractionSession?> = interactionSessionRepository.getSession()
}
