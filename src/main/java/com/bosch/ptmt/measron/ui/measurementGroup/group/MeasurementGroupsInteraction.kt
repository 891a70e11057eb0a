/*
 * Declares the callback run when a measurement group is clicked.
 */
package com.bosch.ptmt.measron.ui.measurementGroup.group

import com.bosch.ptmt.measron.ui.base.UIMeasurementGroupEntity

interface MeasurementGroupsInteraction{
   fun onGroupClicked(group: UIMeasurementGroupEntity)
}
