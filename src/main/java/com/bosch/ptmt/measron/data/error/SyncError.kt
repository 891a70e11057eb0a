package com.bosch.ptmt.measron.data.error

/** What went wrong in a sync with the cloud, and whether it is a warning or an error. */
data class SyncError(val message: String, val type: Type) {
    enum class Type { Warning, Error }
}
