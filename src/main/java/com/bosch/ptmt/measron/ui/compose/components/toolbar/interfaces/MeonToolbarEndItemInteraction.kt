/*
 * Declares the callback for a tap on the toolbar's end item.
 */
package com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces

interface MeonToolbarEndItemInteraction {
    fun onEndItemTap()
}
