/*
 * Two click callbacks, one for each button in the B design.
 */
package com.bosch.ptmt.measron.ui.milestone

interface DesignTypeVariantBInteraction {
    fun onPrimaryButtonClick()
    fun onSecondaryButtonClick()
}
