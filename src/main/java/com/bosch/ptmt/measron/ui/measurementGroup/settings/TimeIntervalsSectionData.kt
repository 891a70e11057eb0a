/*
 * Holds string resource IDs for a section's heading, info text and input hint, with defaults
 * pointing at the time-interval grouping texts.
 */
package com.bosch.ptmt.measron.ui.measurementGroup.settings

import androidx.annotation.StringRes
import androidx.compose.runtime.Stable
import com.bosch.ptmt.measron.R

@Stable
data class TimeIntervalsSectionData(
    @StringRes val heading: Int = R.string.options,
    @StringRes val textInfo: Int = R.string.measurementGrouping_groupingBasedOnTimeIntervals,
    @StringRes val hintText: Int = R.string.measurementGrouping_resumptionTimeMinutes
)
