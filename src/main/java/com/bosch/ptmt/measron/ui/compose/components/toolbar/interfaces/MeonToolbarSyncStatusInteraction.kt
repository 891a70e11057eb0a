/*
 * Declares the callback for a tap on the toolbar's sync status.
 */
package com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces

interface MeonToolbarSyncStatusInteraction {
    fun onSyncStatusTap()
}
