/*
 * Checks DecimalDigitsFilter, built to allow two decimals, against text typed with a comma
 * separator, and NumberUtil.parseNumber on valid and invalid text.
 */
package com.bosch.ptmt.measron.utils

import android.text.SpannableStringBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MeasurementInputTest {

    @Test
    fun typedMeasurementKeepsItsDecimalPlacesAndRefusesMore() {
        val filter = DecimalDigitsFilter(Int.MAX_VALUE, 2, Double.POSITIVE_INFINITY)
        val typed = SpannableStringBuilder("3,2")
        // A null result accepts the insertion: "3,2" plus "5" still has two decimals.
        assertNull(filter.filter("5", 0, 1, typed, 3, 3))
        // An empty result rejects the insertion: a third decimal after "3,25".
        assertEquals("", filter.filter("1", 0, 1, SpannableStringBuilder("3,25"), 4, 4))
        assertEquals("", filter.filter("x", 0, 1, typed, 3, 3))
        assertEquals(3.25, NumberUtil.parseNumber("3,25", 2), 0.0)
        // Text that cannot be parsed gives 0.0.
        assertEquals(0.0, NumberUtil.parseNumber("abc", 2), 0.0)
    }
}
