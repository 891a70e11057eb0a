/*
 * Callbacks to open the sort dialog, report the option chosen by its text resource, and close it.
 */
package com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces

interface SortDialogInteraction {
    fun openSortDialog()
    fun onSortOptionSelected(textRes: Int)
    fun dismissSortDialog()
}
