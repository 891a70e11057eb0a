/*
 * Declares the callback for a tap on the toolbar's share item.
 */
package com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces

interface MeonToolbarShareItemInteraction {
    fun onShareItemTap()
}
