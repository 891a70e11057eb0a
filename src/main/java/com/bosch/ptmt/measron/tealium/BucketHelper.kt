package com.bosch.ptmt.measron.tealium

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Groups values into buckets of a fixed size for tracking, so that only the range of a value is
 * sent: with a size of 0.1, 2.46 falls in bucket 24, labelled "2.4-2.5".
 */
class BucketHelper(private val bucketSize: Double) {

    fun getBucketIndex(value: Number): Int =
        BigDecimal.valueOf(value.toDouble()).divide(BigDecimal.valueOf(bucketSize), 0, RoundingMode.FLOOR).toInt()

    fun getRangeLabel(bucketIndex: Int): String =
        "${format(bucketIndex * bucketSize)}-${format((bucketIndex + 1) * bucketSize)}"

    private fun format(bound: Double): String =
        BigDecimal.valueOf(bound).setScale(BigDecimal.valueOf(bucketSize).scale().coerceAtLeast(0), java.math.RoundingMode.HALF_UP)
            .stripTrailingZeros().toPlainString()
}
