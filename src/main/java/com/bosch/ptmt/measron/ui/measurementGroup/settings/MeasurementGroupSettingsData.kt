/*
 * Holds defaults for the group-by section: the title, heading and footer info text, and the option
 * labels in the order sessions, days, then time intervals.
 */
package com.bosch.ptmt.measron.ui.measurementGroup.settings

import androidx.annotation.StringRes
import com.bosch.ptmt.measron.R

data class MeasurementGroupSettingsData(

    @StringRes
    val title: Int = R.string.measurementGroups,

    @StringRes
    val heading: Int = R.string.settings_groupBy,

    val items: List<Int> = listOf(
        R.string.measurementGrouping_Sessions,
        R.string.measurementGrouping_Days,
        R.string.measurementGrouping_TimeIntervals
    ),

    @StringRes
    val textInfo: Int = R.string.measurementGrouping_groupsBasedOnDeviceConnections

)
