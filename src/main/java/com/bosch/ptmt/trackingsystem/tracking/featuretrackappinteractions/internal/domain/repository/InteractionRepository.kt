/*
 * Contract for storing interactions and for observing them, by type or all together, as flows.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.Interaction
import kotlinx.coroutines.flow.Flow

/**
 * Stores and reads the tracked interactions.
 */
interface InteractionRepository {
    suspend fun insertType(interaction: Interaction)
    fun getInteractionsByType(interactionType: String): Flow<List<Interaction>>
    /**
     * Emits the number of stored interactions of the type.
     */
    fun getCountByType(interactionType: String): Flow<Int>
    suspend fun deleteType(interactionType: String)
    /**
     * Removes interactions of every type.
     */
    suspend fun deleteAllInteractions()
    fun getAllInteractions(): Flow<List<Interaction>>
}
