/*
 * Callback for the screen's secondary button, implemented by the view model.
 */
package com.bosch.ptmt.measron.ui.minimumSupportedOsScreen

interface MinimumSupportedOSInfoInteraction {
    fun onSecondaryButtonClick()
}
