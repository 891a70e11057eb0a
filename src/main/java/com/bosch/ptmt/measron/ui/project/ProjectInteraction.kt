/*
 * Declares the callbacks a project screen reports for user actions on the project image, client
 * contacts, create and move dialogs, a new image bitmap and scroll handling.
 */
package com.bosch.ptmt.measron.ui.project

import android.graphics.Bitmap

import com.bosch.ptmt.measron.ui.base.UIEntity

interface ProjectInteraction {
    fun onProjectImageClicked()
    fun onClientPhoneClicked()
    fun onClientEmailClicked()
    fun onClientAddressClicked()
    fun onDeleteProjectImageClicked()
    fun onClientDetailsClicked()
    fun onCancelImageOptionsDialogClicked()
    fun openCreateDialog()
    /**
     * projectUUID defaults to null, so callers may pass only the entity.
     */
    fun openMoveDialog(entity: UIEntity, projectUUID: String? = null)
    fun dismissMoveDialog()
    fun updateProjectImage(bitmap: Bitmap)
    fun onScrollHandled()
}
