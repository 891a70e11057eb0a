/*
 * Grouping modes, plus a lookup from an integer index to a mode.
 */
package com.bosch.ptmt.measron.ui.measurementGroup.settings

enum class MeasurementGroupType {
    Sessions, Days, TimeIntervals;
    companion object {
        /**
         * Any index other than 0, 1 or 2, such as -1 or 5, falls back to Sessions.
         */
        @JvmStatic
        fun from(index: Int): MeasurementGroupType =
            when(index) {
                0 -> Sessions
                1 -> Days
                2 -> TimeIntervals
                else -> Sessions
            }
    }
}
