/*
 * Declares the callback for a tap on the toolbar's pro label.
 */
package com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces

interface MeonToolbarProInteraction {
    fun onProLabelTap()
}
