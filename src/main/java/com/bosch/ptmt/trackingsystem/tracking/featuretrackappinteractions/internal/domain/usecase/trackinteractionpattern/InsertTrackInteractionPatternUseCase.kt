package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.trackinteractionpattern

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.InteractionPattern
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionPatternRepository

/**
 * [InsertTrackInteractionPatternUseCase] class.
 *
 * This helps in inserting the interaction pattern.
 *
 * @property interactionPatternRepository An instance of [InteractionPatternRepository].
 */
internal class InsertTrackInteractionPatternUseCase(private val interactionPatternRepository: InteractionPatternRepository) {

    /**
     * This helps in inserting the interaction pattern.
     *
     * @param interactionPattern Interaction pattern.
     */
    suspend fun insertPattern(interactionPattern: InteractionPattern) {
        // The pattern is passed on unchanged. Nothing here validates it or checks for an existing
        // pattern, so any conflict handling belongs to the repository.
        interactionPatternRepository.insertPattern(interactionPattern)
    }

}
