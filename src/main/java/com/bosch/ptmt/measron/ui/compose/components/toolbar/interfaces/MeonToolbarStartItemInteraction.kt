/*
 * Declares the callback for a tap on the toolbar's start item.
 */
package com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces

interface MeonToolbarStartItemInteraction {
    fun onStartItemTap()
}
