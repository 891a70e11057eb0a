/*
 * Declares access to interaction_sessions: appending a session, observing the newest one as a
 * Flow, and deleting all sessions.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface InteractionSessionDao {

    @Insert
    suspend fun insert(interactionSessionEntity: InteractionSessionEntity)

    @Query("SELECT * FROM interaction_sessions ORDER BY id DESC LIMIT 1")
    fun getLatest(): Flow<InteractionSessionEntity?>

    @Query("DELETE FROM interaction_sessions")
    suspend fun deleteAll()
}
