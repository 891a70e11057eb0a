package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.trackinteractionpattern

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionPatternRepository
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.ActionType

/**
 * [DeleteInteractionPatternUseCase] class.
 *
 * This helps in deleting an interaction pattern of a given type.
 *
 * @property interactionPatternRepository An instance of [InteractionPatternRepository].
 */
internal class DeleteInteractionPatternUseCase(private val interactionPatternRepository: InteractionPatternRepository) {

    /**
     * A Function to Delete an Interaction Pattern of a Given Type.
     *
     * @param type The Type i.e.[ActionType] of the Pattern to be Deleted.
     */
    suspend fun deleteByType(type: ActionType) {
        // Only the ActionType selects what is removed. No pattern identity is passed, so which
        // stored patterns match is decided by the repository.
        interactionPatternRepository.deleteByType(type)
    }
}
