/*
 * Declares the callback for a tap on the toolbar's context item.
 */
package com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces

interface MeonToolbarContextInteraction {
    fun onContextItemTap()
}
