/*
 * Holds string resource IDs for the days section of the grouping settings, with defaults that need
 * no arguments.
 */
package com.bosch.ptmt.measron.ui.measurementGroup.settings

import androidx.annotation.StringRes
import com.bosch.ptmt.measron.R

data class DaysSectionData(
    @StringRes
    val heading: Int = R.string.options,

    @StringRes
    val textInfo: Int = R.string.measurementGrouping_groupAccordingToNumberOfDays,

    @StringRes
    val hintText: Int = R.string.measurementGrouping_resumptionTimeDays
)
