package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.modeld

/**
 * One log entry: the part of the app (environment), what happened (action) and its details.
 */
data class LogData(
    val id: Long? = null,
    val environment: String = "",
    val action: String = "",
    val details: String? = null
)
