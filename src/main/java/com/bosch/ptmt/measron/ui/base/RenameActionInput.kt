/*
 * Pairs an entity's UUID with its name as input for a rename action.
 */
package com.bosch.ptmt.measron.ui.base

data class RenameActionInput(
    val entityUUID: String,
    val entityName: String
)
