package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.apiSyncOperation

/**
 * The kinds of call to the cloud that are recorded until they are done.
 */
enum class ApiSyncOperationType {
    UPDATE_SUBSCRIPTION_DATA
}
