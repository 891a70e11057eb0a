package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.trackinteractionpattern

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.InteractionPattern
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionPatternRepository
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.ActionType
import kotlinx.coroutines.flow.Flow

/**
 * [GetInteractionPatternUseCase] class.
 *
 * This helps to fetch an interaction pattern.
 *
 * @property interactionPatternRepository An instance of [InteractionPatternRepository].
 */
internal class GetInteractionPatternUseCase(private val interactionPatternRepository: InteractionPatternRepository) {
    /**
     * Retrieves an interaction pattern based on the specified action type.
     *
     * This function calls the corresponding method in the repository to fetch
     * an interaction pattern that matches the given [ActionType].
     *
     * @param type The [ActionType] representing the interaction pattern to retrieve.
     * @return A [Flow] emitting the matching [InteractionPattern].
     */
    fun getPattern(type: ActionType): Flow<InteractionPattern> = interactionPatternRepository.getPattern(type)
}
