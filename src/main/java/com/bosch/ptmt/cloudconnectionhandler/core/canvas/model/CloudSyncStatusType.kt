package com.bosch.ptmt.cloudconnectionhandler.core.canvas.model

/**
 * The overall sync state shown to the user.
 */
enum class CloudSyncStatusType {
    Synced,
    Syncing,
    Pending,
    Error
}
