package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model

import java.util.Date

/**
 * One tracked user interaction of a type (for example an export label) at a date.
 */
data class Interaction(
    val type: String,
    val date: Date = Date()
)
