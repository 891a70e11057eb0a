/*
 * Bundles the toolbar data with the three section data objects the settings screen draws; the view
 * model mutates one instance and posts it again.
 */
package com.bosch.ptmt.measron.ui.measurementGroup.settings

import com.bosch.ptmt.measron.ui.base.BaseUiItem
import com.bosch.ptmt.measron.ui.base.MeonToolbarData

class MeasurementGroupSettingsDataUiItem(
    var meonToolbarData: MeonToolbarData = MeonToolbarData(),
) : BaseUiItem() {
    var measurementGroupSettingsData: MeasurementGroupSettingsData = MeasurementGroupSettingsData()
    var daysSectionData: DaysSectionData = DaysSectionData()
    var timeIntervalsSectionData: TimeIntervalsSectionData = TimeIntervalsSectionData()
}
