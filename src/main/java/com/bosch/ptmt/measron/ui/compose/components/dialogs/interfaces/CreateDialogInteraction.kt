/*
 * Single callback with no arguments for closing the create dialog.
 */
package com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces

interface CreateDialogInteraction {
    fun dismissCreateDialog()
}
