package com.bosch.ptmt.measron.model

/**
 * Why a project or canvas went to the trash.
 */
enum class DeleteReason {
    /** The user deleted it. */
    USER_INITIATED,

    /** The app deleted it (for example because it was deleted on the cloud). */
    SYSTEM_INITIATED
}
