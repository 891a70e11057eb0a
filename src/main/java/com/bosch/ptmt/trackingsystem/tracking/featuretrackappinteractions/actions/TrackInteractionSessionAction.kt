/*
 * Starts an interaction session for a screen and reads back the stored one, through a repository
 * that the app component injects at construction.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions

import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.InteractionSession
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionSessionRepository
import kotlinx.coroutines.flow.first
import javax.inject.Inject

/** The interaction session: the screen it started on and when. */
class TrackInteractionSessionAction {

    @Inject
    lateinit var interactionSessionRepository: InteractionSessionRepository

    init {
        Measr.get().component.injectMembers(this)
    }

    suspend fun start(screen: String) = interactionSessionRepository.insertSession(screen)

    /**
     * Takes only the first value the session flow emits, which may be null; the flow is not
     * collected further.
     */
    suspend fun current(): InteractionSession? = interactionSessionRepository.getSession().first()
}
