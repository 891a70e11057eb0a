package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.ActionType
import java.util.Date

/**
 * How often an action type happened and when it was last seen.
 */
data class InteractionPattern(
    val type: ActionType,
    val count: Int = 0,
    val date: Date = Date()
)
