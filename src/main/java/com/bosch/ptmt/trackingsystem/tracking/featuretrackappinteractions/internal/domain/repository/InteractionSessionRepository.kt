package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.InteractionSession
import kotlinx.coroutines.flow.Flow

/**
 * Stores and reads the current interaction session.
 */
interface InteractionSessionRepository {
    suspend fun insertSession(screen: String)

    /**
     * Emits the latest session, or null when none is stored.
     */
    fun getSession(): Flow<InteractionSession?>
    suspend fun deleteSession()
}
