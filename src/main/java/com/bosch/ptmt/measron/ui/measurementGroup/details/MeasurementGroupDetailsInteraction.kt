/*
 * Declares the callbacks the group details UI uses for the rename bottom sheet (open, name edits,
 * confirm, dismiss) and for a measurement's more button.
 */
package com.bosch.ptmt.measron.ui.measurementGroup.details

import com.bosch.ptmt.measron.ui.base.UIEntity
import com.bosch.ptmt.measron.ui.base.UIMeasurementEntity

interface MeasurementGroupDetailsInteraction {
    fun openBottomSheetRename(entity: UIEntity)
    /**
     * Unlike the confirmation callback, this one accepts a null entity.
     */
    fun onBottomSheetEntityNameChange(entityName: String, uiEntity: UIEntity?)
    fun onBottomSheetRenameConfirmation(entityName: String, uiEntity: UIEntity)
    fun onMeasurementMoreButtonClicked(measurement: UIMeasurementEntity)
    fun dismissBottomSheetRename()
}
