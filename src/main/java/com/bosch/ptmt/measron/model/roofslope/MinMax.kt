package com.bosch.ptmt.measron.model.roofslope

/**
 * A closed range of values, min to max.
 */
data class MinMax(val min: Float, val max: Float) {

    companion object {
        /** The range between two values, whichever of them is the smaller. */
        fun from(first: Float, second: Float): MinMax =
            MinMax(minOf(first, second), maxOf(first, second))

        /** True when the value lies in the range, its bounds included. */
        fun isValueInRange(range: MinMax, value: Float): Boolean = value in range.min..range.max
    }
}
