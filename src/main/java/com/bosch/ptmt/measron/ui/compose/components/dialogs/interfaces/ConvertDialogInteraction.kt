/*
 * Callbacks to open the convert dialog for a project or another entity, convert cloud to local,
 * and dismiss.
 */
package com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces

import com.bosch.ptmt.measron.ui.base.UIEntity

interface ConvertDialogInteraction {
    fun openConvertDialog(isProject: Boolean, entity: UIEntity)
    fun convertCloudToLocalEntity(entity: UIEntity)
    fun dismissConvertDialog()
}
