package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log

/**
 * The kinds of user action whose pattern is tracked.
 */
enum class ActionType {
    AppRating
}
