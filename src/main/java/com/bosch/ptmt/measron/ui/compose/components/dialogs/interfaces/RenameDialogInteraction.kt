/*
 * Rename dialog callbacks: open for an entity, report each name edit, confirm with the final name
 * and entity, or dismiss.
 */
package com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces

import com.bosch.ptmt.measron.ui.base.UIEntity

interface RenameDialogInteraction {
    fun openRenameDialog(entity: UIEntity)
    fun onEntityNameChangeInDialog(entityName: String)
    fun onRenameDialogConfirmation(entityName: String, uiEntity: UIEntity)
    fun onRenameDialogDismiss()
}
