/*
 * Records, counts and deletes interactions of one type through an InteractionRepository that the
 * app component injects while the object is built.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions

import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.Interaction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionRepository
import kotlinx.coroutines.flow.first
import javax.inject.Inject

/** Records interactions of a type (an export, for example) and counts them. */
class TrackInteractionActions {

    @Inject
    lateinit var interactionRepository: InteractionRepository

    init {
        // Runs in the constructor, so the lateinit repository is set before any method can be
        // called.
        Measr.get().component.injectMembers(this)
    }

    suspend fun track(type: String) = interactionRepository.insertType(Interaction(type))

    /**
     * first() takes the current count once and stops collecting.
     */
    suspend fun count(type: String): Int = interactionRepository.getCountByType(type).first()

    suspend fun clear(type: String) = interactionRepository.deleteType(type)
}
