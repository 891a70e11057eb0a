/*
 * Callbacks the settings UI invokes when the group-by option or a resumption value changes.
 */
package com.bosch.ptmt.measron.ui.measurementGroup.settings

interface MeasurementGroupSettingInteraction {
    fun onGroupByTypeChanged(selectedOptionId: Int)
    fun onResumptionTimeIntervalChanged(value: Int)
    fun onResumptionDaysChanged(value: Int)
}
