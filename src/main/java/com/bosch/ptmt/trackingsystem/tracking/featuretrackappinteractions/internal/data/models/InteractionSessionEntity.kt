/*
 * Room row of interaction_sessions: a screen and an epoch-millisecond date, with an id generated
 * when left 0.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "interaction_sessions")
data class InteractionSessionEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val screen: String,
    val date: Long
)
