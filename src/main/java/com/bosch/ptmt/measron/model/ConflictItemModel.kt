package com.bosch.ptmt.measron.model

/**
 * One side of a sync conflict as the conflict dialog shows it: the project or canvas and when it
 * was last changed.
 */
data class ConflictItemModel(
    val uuid: String?,
    val name: String?,
    val modifiedDate: String?
)
