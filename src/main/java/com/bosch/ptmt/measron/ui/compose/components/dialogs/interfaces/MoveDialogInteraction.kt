/*
 * Callbacks to confirm moving an entity, given its UUID and its source project's UUID, or dismiss.
 */
package com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces

interface MoveDialogInteraction {
    fun moveConfirmed(entityUUID: String, sourceProjectUUID: String)
    fun dismissMoveDialog()
}
