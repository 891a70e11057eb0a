/*
 * Hands a whole Interaction object to the repository's insertType from a suspend function. This
 * layer adds no validation or duplicate checks of its own.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.usecase.trackroughinteractions

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.Interaction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionRepository

internal class InsertInteractionTypeUseCase(private val interactionRepository: InteractionRepository) {
    suspend fun insertType(interaction: Interaction) = interactionRepository.insertType(interaction)
}
