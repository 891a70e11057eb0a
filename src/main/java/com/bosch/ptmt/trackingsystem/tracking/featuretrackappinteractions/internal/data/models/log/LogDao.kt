/*
 * Room DAO that inserts one log row per suspending call.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.log

import androidx.room.Dao
import androidx.room.Insert

@Dao
interface LogDao {

    @Insert
    suspend fun insert(logEntity: LogEntity)
}
