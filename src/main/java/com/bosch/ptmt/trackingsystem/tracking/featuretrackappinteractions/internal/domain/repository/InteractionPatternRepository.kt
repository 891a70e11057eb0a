package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.InteractionPattern
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.ActionType
import kotlinx.coroutines.flow.Flow

/**
 * Stores and reads one interaction pattern per action type.
 */
interface InteractionPatternRepository {
    suspend fun insertPattern(interactionPattern: InteractionPattern)
    suspend fun deleteByType(type: ActionType)

    /**
     * Emits a pattern with count 0 while none is stored for the type.
     */
    fun getPattern(type: ActionType): Flow<InteractionPattern>
}
