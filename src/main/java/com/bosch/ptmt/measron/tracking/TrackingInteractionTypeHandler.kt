package com.bosch.ptmt.measron.tracking

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.TrackInteractionActions

/** Counts the tracked interactions of a type and clears them once reported. */
class TrackingInteractionTypeHandler(private val interactionActions: TrackInteractionActions) {

    suspend fun count(type: String): Int = interactionActions.count(type)

    suspend fun clear(type: String) = interactionActions.clear(type)
}
