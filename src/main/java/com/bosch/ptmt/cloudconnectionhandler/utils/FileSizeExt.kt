package com.bosch.ptmt.cloudconnectionhandler.utils

import java.util.Locale

/** A byte count in SI units with one decimal, for example 1234 gives "1.2 kB". */
fun Long.humanReadableByteCountSI(): String {
    if (-1000 < this && this < 1000) return "$this B"
    val units = "kMGTPE"
    var value = this.toDouble()
    var index = -1
    while ((value <= -999_950 || value >= 999_950) && index < units.length - 2) {
        value /= 1000
        index++
    }
    value /= 1000
    index++
    return String.format(Locale.ROOT, "%.1f %cB", value, units[index])
}
