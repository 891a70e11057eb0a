/*
 * Declares access to interaction_patterns, keyed by type. Inserting replaces any row with the same
 * type, deleting by type removes at most one row, and getByType emits that row, or null, as it
 * changes.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface InteractionPatternDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(interactionPatternEntity: InteractionPatternEntity)

    @Query("DELETE FROM interaction_patterns WHERE type = :type")
    suspend fun deleteByType(type: String)

    @Query("SELECT * FROM interaction_patterns WHERE type = :type")
    fun getByType(type: String): Flow<InteractionPatternEntity?>
}
