/*
 * Declares callbacks for filtering entities by search text and closing search.
 */
package com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces

interface MeonToolbarSearchInteraction {
    fun filterEntities(newText: String = "")
    fun closeSearchTap()
}
