/*
 * Callbacks for the buttons of an alert dialog. Only the primary button passes an entity, and that
 * entity may be null.
 */
package com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces

import com.bosch.ptmt.measron.ui.base.UIEntity

interface AlertDialogInteraction {
    fun onAlertDialogPrimaryButtonClicked(entity: UIEntity?)
    fun onAlertDialogSecondaryButtonClicked()
    fun onAlertDialogCloseClicked()
    fun onAlertDialogCancelClicked()
}
