/*
 * Formats lengths, areas and volumes with UnitFormatterUtils under the US locale, which gives the
 * comma grouping and dot decimal in the expected strings.
 */
package com.bosch.ptmt.measron.utils

import com.bosch.ptmt.measron.measurement.BaseUnit
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UnitFormatterUtilsTest {

    @Test
    fun lengthsAreWrittenInTheUsersUnit() {
        // The default locale is process-wide, so each test sets it itself.
        Locale.setDefault(Locale.US)
        assertEquals("1,234.50 m", UnitFormatterUtils.getConvertedUnitValue(1234.5, true, false, BaseUnit.m, 2))
        // 1.6129 m is 63.5 inches: 5 feet 3 1/2 inches, rounded to sixteenths.
        assertEquals("5\u2032 3 1/2\u2033", UnitFormatterUtils.getConvertedUnitValue(1.6129, false, true, BaseUnit.ftfractin, 2))
        // 1 m² is about 10.7639 ft², shown to two decimals.
        assertEquals("10.76 ft\u00B2", UnitFormatterUtils.getConvertedUnitAreaVolume(1.0, true, false, BaseUnit.ft, 2, 2))
    }

    @Test
    fun volumesWithThePingUnitAreWrittenInCubicMeters() {
        Locale.setDefault(Locale.US)
        // With this unit the volume comes back as the plain value to two decimals, with no unit
        // suffix.
        assertEquals("2.50", UnitFormatterUtils.getConvertedUnitAreaVolume(2.5, false, false, BaseUnit.坪, 2, 3))
    }
}
