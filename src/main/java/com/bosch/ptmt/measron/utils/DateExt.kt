package com.bosch.ptmt.measron.utils

import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import java.util.Date

/** The offset date-time text as a [Date]; null when it does not parse. */
fun String.toDate(): Date? = DateUtils.toInstantFromOffsetDateTime(this)?.let { Date.from(it) }
