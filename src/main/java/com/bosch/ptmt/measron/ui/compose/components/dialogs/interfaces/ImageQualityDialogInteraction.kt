/*
 * Callbacks to pick a quality by label resource and value, export with a quality, or dismiss.
 */
package com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces

interface ImageQualityDialogInteraction {
    fun onQualityOptionSelected(labelRes: Int, quality: Int)
    fun exportImageWithQuality(quality: Int)
    fun dismissImageQualityDialog()
}
