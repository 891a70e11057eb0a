package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row per action type, so storing a pattern again replaces it.
 */
@Entity(tableName = "interaction_patterns")
data class InteractionPatternEntity(
    @PrimaryKey val type: String,
    val count: Int,
    val date: Long
)
