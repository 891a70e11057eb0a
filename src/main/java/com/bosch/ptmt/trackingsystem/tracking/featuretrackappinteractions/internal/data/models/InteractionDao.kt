/*
 * Declares access to the interactions table: inserts, deletes by type or of all rows, and Flow
 * queries that list rows by date or count one type. The Flow queries re-emit whenever the table
 * changes.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface InteractionDao {

    @Insert
    suspend fun insert(interactionEntity: InteractionEntity)

    @Query("SELECT * FROM interactions WHERE type = :type ORDER BY date")
    fun getByType(type: String): Flow<List<InteractionEntity>>

    @Query("SELECT COUNT(*) FROM interactions WHERE type = :type")
    fun getCountByType(type: String): Flow<Int>

    @Query("DELETE FROM interactions WHERE type = :type")
    suspend fun deleteType(type: String)

    @Query("DELETE FROM interactions")
    suspend fun deleteAll()

    @Query("SELECT * FROM interactions ORDER BY date")
    fun getAll(): Flow<List<InteractionEntity>>
}
