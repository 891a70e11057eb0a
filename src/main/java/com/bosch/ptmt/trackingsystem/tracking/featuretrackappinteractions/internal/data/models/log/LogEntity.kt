/*
 * Room row of logs: environment, action, optional details and an epoch-millisecond date; the id is
 * generated when left 0.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.log

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "logs")
data class LogEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val environment: String,
    val action: String,
    val details: String?,
    val date: Long
)
