package com.bosch.ptmt.cloudconnectionhandler.core.canvas.model

/**
 * The sync state of one project or canvas.
 */
enum class CanvasSyncStatusType {
    SYNCED,
    SYNCING,
    ERROR,
    WARNING,
    LOCKED
}
