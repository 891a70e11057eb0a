package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model

import java.util.Date

/**
 * The current interaction session: the screen it started on and when.
 */
data class InteractionSession(
    val screen: String,
    val date: Date = Date()
)
