/*
 * A callback contract for bottom-panel buttons. One method receives the clicked button's text
 * resource id, and the other takes no arguments.
 */
package com.bosch.ptmt.measron.ui.compose.components.bottomPanel.interfaces

interface BottomPanelInteraction {

    fun onBottomPanelButtonClicked(textRes: Int)

    fun onRestrictedButtonClicked()
}
