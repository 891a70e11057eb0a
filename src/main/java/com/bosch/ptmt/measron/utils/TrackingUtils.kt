package com.bosch.ptmt.measron.utils

import java.util.Calendar

/** The month (1 to 12) and year of a date, as the monthly reports count them. */
object TrackingUtils {

    fun getCurrentMonth(calendar: Calendar): Int = calendar.get(Calendar.MONTH) + 1

    fun getCurrentYear(calendar: Calendar): Int = calendar.get(Calendar.YEAR)
}
