/*
 * Converts, compares and formats ISO-8601 date-time strings with java.time, and builds localized
 * labels for sync status, conflict dialogs and date ranges. Most helpers run inside runCatching,
 * log failures through Logger and return a fallback such as null, an empty string, false, 0 or the
 * current time instead of throwing. wasCreatedInLastTwoMinutes reports failure as an Err, and
 * getRemainingRetentionDays lets parse errors reach the caller. Several comparison and display
 * helpers first pass text through migrateDateFormatToISOStandard, so offsets written as "+hhmm"
 * parse the same as "+hh:mm". Nothing is stored between calls, but results depend on the system
 * default zone, the default locale and the clock at call time.
 */
package com.bosch.ptmt.cloudconnectionhandler.utils

import android.content.Context
import android.icu.text.RelativeDateTimeFormatter
import android.text.format.DateFormat
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.orhanobut.logger.Logger
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.format.TextStyle
import java.time.temporal.ChronoField
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class DateUtils {
    companion object {
        /**
         * A getter that returns the same fixed timestamp with a +02:00 offset on every read, so it
         * parses with the offset-based helpers here, such as toInstantFromOffsetDateTime.
         */
        @JvmStatic
        val resetDate: String
            get() = "1900-01-01T00:00:00+02:00"

        /**
         * Current time in the system zone, cut to milliseconds and written with its offset, so the
         * text carries at most three fraction digits. isTransitionFromNonCloudToCloudAvailable
         * compares against it.
         */
        @JvmStatic
        val currentDateTime
            get() = ZonedDateTime.now().truncatedTo(ChronoUnit.MILLIS).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)

        /**
         * A null date yields null without logging, because the safe call skips format; otherwise
         * the output is a bare yyyy-MM-dd date.
         */
        @JvmStatic
        fun toLocalDateString(date: LocalDate?): String? {
            return runCatching {
                date?.format(DateTimeFormatter.ISO_LOCAL_DATE)
            }.onFailure { e ->
                Logger.e("Failed to format LocalDate: ${e.message}", e)
            }.getOrNull()
        }

        /**
         * Accepts only a bare yyyy-MM-dd date; text with a time or an offset fails the parse, is
         * logged and yields null.
         */
        @JvmStatic
        fun toLocalDate(date: String?): LocalDate? {
            if (date == null) return null
            return runCatching {
                LocalDate.parse(date, DateTimeFormatter.ISO_LOCAL_DATE)
            }.onFailure { e ->
                Logger.e("Failed to parse LocalDate: ${e.message}", e)
            }.getOrNull()
        }

        /**
         * Keeps the calendar date as written in the text's own offset, not in the system zone: a
         * value at 23:30+02:00 keeps its day even for a +05:00 system zone, where that instant
         * already falls on the next day. Null or unparseable text gives null, and a failure is
         * logged only when it carries a message.
         */
        @JvmStatic
        fun toLocalDateWithOffset(timestamp: String?): LocalDate? {
            return timestamp?.let {
                runCatching {
                    OffsetDateTime.parse(it, DateTimeFormatter.ISO_OFFSET_DATE_TIME).toLocalDate()
                }.onFailure { e ->
                    e.message?.let { msg -> Logger.e(msg) }
                }.getOrNull()
            }
        }

        /**
         * Produces midnight of the date in the system zone, with that zone's offset at that
         * moment, e.g. "…T00:00:00+01:00" for a +01:00 zone; any failure gives an empty string.
         */
        @JvmStatic
        fun toLocalDateStringWithOffset(date: LocalDate): String = runCatching {
            date.atStartOfDay(ZoneId.systemDefault())
                .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME.withLocale(Locale.getDefault()))
        }.onFailure { e ->
            Logger.e("Failed to convert LocalDate to DateTime: ${e.message}", e)
        }.getOrElse { "" }

        /**
         * Gives the absolute instant the text describes; null input or a parse failure yields
         * null.
         */
        @JvmStatic
        fun toInstantFromOffsetDateTime(dateString: String?): Instant? {
            return dateString?.let {
                runCatching {
                    OffsetDateTime.parse(it, DateTimeFormatter.ISO_OFFSET_DATE_TIME).toInstant()
                }.onFailure { e ->
                    Logger.e("DateTimeUtils", "Failed to parse OffsetDateTime to Instant: ${e.message}", e)
                }.getOrNull()
            }
        }

        /**
         * Chooses the first matching band of elapsed time between the receiver and now. Under 1 s
         * gives "now", under 1 minute whole seconds ago, under 1 hour whole minutes, and under 1
         * day whole hours. Under 7 days gives the weekday plus HH:mm, and anything older gives a
         * long localized date. Any failure gives "".
         */
        private fun Instant.toCloudLastSyncTimeAgoLabel(
            now: Instant = Instant.now(),
            locale: Locale = Locale.getDefault(),
        ): String = runCatching {
            // The duration is negative when the receiver is later than now, and that falls into
            // the first band, so future timestamps read as "now".
            val duration = Duration.between(this, now)
            val formatter = RelativeDateTimeFormatter.getInstance(locale)

            when {
                duration < Duration.ofSeconds(1) ->
                    formatter.format(
                        RelativeDateTimeFormatter.Direction.PLAIN,
                        RelativeDateTimeFormatter.AbsoluteUnit.NOW
                    )

                duration < Duration.ofMinutes(1) ->
                    formatter.format(
                        duration.seconds.toDouble(),
                        RelativeDateTimeFormatter.Direction.LAST,
                        RelativeDateTimeFormatter.RelativeUnit.SECONDS
                    )

                // toMinutes truncates, so 59 minutes 59 seconds shows as 59 minutes.
                duration < Duration.ofHours(1) ->
                    formatter.format(
                        duration.toMinutes().toDouble(), // Use toMinutes() for minute-level accuracy
                        RelativeDateTimeFormatter.Direction.LAST,
                        RelativeDateTimeFormatter.RelativeUnit.MINUTES
                    )

                // toHours truncates as well, so 23 hours 59 minutes shows 23 hours, while exactly
                // 24 hours moves on to the weekday band.
                duration < Duration.ofDays(1) ->
                    formatter.format(
                        duration.toHours().toDouble(), // Use toHours() for hour-level accuracy
                        RelativeDateTimeFormatter.Direction.LAST,
                        RelativeDateTimeFormatter.RelativeUnit.HOURS
                    )

                duration < Duration.ofDays(7) -> {
                    val zonedDateTime = this.atZone(ZoneId.systemDefault())
                    val dayOfWeek = zonedDateTime.dayOfWeek.getDisplayName(TextStyle.FULL, locale)
                    // LocalTime.toString gives "HH:mm" or "HH:mm:ss" with an optional fraction, so
                    // the first five characters are always hour and minute. The time is taken in
                    // the system zone, while the weekday name uses the given locale.
                    val time = zonedDateTime.toLocalTime().toString().substring(0, 5) // "HH:mm"
                    "$dayOfWeek $time"
                }

                else -> {
                    // Seven days or more show only the date, with no time of day, taken in the
                    // system zone.
                    val dateTimeFormatter =
                        DateTimeFormatter
                            .ofLocalizedDate(FormatStyle.LONG)
                            .withLocale(locale)
                    dateTimeFormatter.format(this.atZone(ZoneId.systemDefault()))
                }
            }
        }.onFailure { e ->
            Logger.e("toCloudLastSyncTimeAgoLabel failed: ${e.message}", e)
        }.getOrElse { "" }

        /**
         * Uses syncStart while a sync is running and syncEnd otherwise, and returns that instant
         * with its label. A null reference gives a null instant and an empty label. The passed now
         * replaces the clock for the label, and the locale is always the default.
         */
        fun getCloudLastSyncTimeAgoLabel(
            syncStart: Instant?,
            syncEnd: Instant?,
            isSyncRunning: Boolean,
            now: Instant = Instant.now(),
        ): Pair<Instant?, String> {
            val reference = if (isSyncRunning) syncStart else syncEnd
            val label = reference?.toCloudLastSyncTimeAgoLabel(now).orEmpty()
            return Pair(reference, label)
        }

        /**
         * Moves the instant into the system zone and rewrites it with that zone's offset, e.g.
         * 10:00 at offset Z becomes 12:00 at +02:00 in a +02:00 zone. Null or unparseable text
         * yields "", because parse throws inside runCatching.
         */
        @JvmStatic
        fun toLocalDateStringFromUTC(date: String?): String = runCatching {
            OffsetDateTime
                .parse(date, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                .atZoneSameInstant(ZoneId.systemDefault())
                .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        }.onFailure { e ->
            Logger.e("Failed to convert UTC Cloud Date to Local DateTime: ${e.message}", e)
        }.getOrDefault("")

        /**
         * Inclusive at both ends, so a today equal to startDate or endDate is in range; when
         * startDate is after endDate, no day qualifies.
         */
        @JvmStatic
        fun isDateInRange(
            startDate: LocalDate,
            endDate: LocalDate,
            today: LocalDate,
        ): Boolean = !today.isBefore(startDate) && !today.isAfter(endDate)

        /**
         * Needs text without an offset: an ISO_LOCAL_DATE_TIME parse must consume the whole
         * string, so a trailing offset fails. Null or unparseable input yields the current local
         * date-time, never null, so callers cannot tell a fallback from a real value.
         */
        @JvmStatic
        fun toLocalDateTime(timestamp: String?): LocalDateTime {
            return timestamp?.let {
                runCatching {
                    LocalDateTime.parse(it, DateTimeFormatter.ISO_LOCAL_DATE_TIME)
                }.onFailure { e ->
                    e.message?.let { msg -> Logger.e(msg) }
                }.getOrElse {
                    LocalDateTime.now()
                }
            } ?: LocalDateTime.now()
        }

        /**
         * On a parse failure it returns the current time in epoch milliseconds instead of the
         * parsed value.
         */
        @JvmStatic
        fun toTimeStamp(timestamp: String): Long {
            return runCatching {
                // The offset in the text is applied, so the result is the instant the text
                // describes.
                OffsetDateTime.parse(timestamp, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                    .toInstant()
                    .toEpochMilli()
            }.onFailure { e ->
                e.message?.let { Logger.e(it) }
            }.getOrElse {
                LocalDateTime.now().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
            }
        }

        /**
         * Null input returns "" directly; otherwise the output has no offset, e.g. "…T14:05:09".
         */
        @JvmStatic
        fun toLocalDateTimeString(localDateTime: LocalDateTime?): String {
            if (localDateTime == null) return ""
            return runCatching {
                localDateTime.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)
            }.onFailure { e ->
                e.message?.let { Logger.e(it) }
            }.getOrElse { "" }
        }

        /**
         * Renders the epoch instant as system-zone wall time without an offset; if conversion
         * fails, the current local date-time comes back in the same format.
         */
        fun toLocalDateTimeStringFromEpoch(epochMilli: Long): String {
            return runCatching {
                Instant
                    .ofEpochMilli(epochMilli)
                    .atZone(ZoneId.systemDefault())
                    .toLocalDateTime()
                    .format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)
            }.onFailure { e ->
                e.message?.let { Logger.e(it) }
            }.getOrDefault(LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME))
        }

        /**
         * Wall-clock time in the text's own offset, cut to whole minutes, e.g. 14:37:52.123+05:30
         * gives 14:37; null or unparseable input gives null.
         */
        @JvmStatic
        fun toLocalTimeWithOffset(timestamp: String?): LocalTime? {
            return timestamp?.let {
                runCatching {
                    OffsetDateTime.parse(it, DateTimeFormatter.ISO_OFFSET_DATE_TIME).toLocalTime().withSecond(0).withNano(0)
                }.onFailure { e ->
                    e.message?.let { msg -> Logger.e(msg) }
                }.getOrNull()
            }
        }

        /**
         * True only when lastSync is strictly later than modifiedDate as instants; blank input, a
         * parse failure or equal instants all give false. Both values first go through
         * migrateDateFormatToISOStandard, and ISO_ZONED_DATE_TIME also accepts a bracketed zone id
         * after the offset.
         */
        @JvmStatic
        fun after(
            lastSync: String,
            modifiedDate: String,
        ): Boolean {
            if (lastSync.isBlank() || modifiedDate.isBlank()) {
                return false
            }
            return runCatching {
                val formatter = DateTimeFormatter.ISO_ZONED_DATE_TIME.withLocale(Locale.getDefault())
                ZonedDateTime
                    .parse(migrateDateFormatToISOStandard(lastSync), formatter)
                    .isAfter(ZonedDateTime.parse(migrateDateFormatToISOStandard(modifiedDate), formatter))
            }.onFailure { e ->
                e.message?.let { Logger.e(it) }
            }.getOrDefault(false)
        }

        /**
         * Same parsing as after, with a strict earlier-than test. The same blank, parse-failure
         * and equal-instant cases give false, so after and before are both false for the same
         * moment.
         */
        @JvmStatic
        fun before(
            lastSync: String,
            modifiedDate: String,
        ): Boolean {
            if (lastSync.isBlank() || modifiedDate.isBlank()) {
                return false
            }
            return runCatching {
                val formatter = DateTimeFormatter.ISO_ZONED_DATE_TIME.withLocale(Locale.getDefault())
                ZonedDateTime
                    .parse(migrateDateFormatToISOStandard(lastSync), formatter)
                    .isBefore(ZonedDateTime.parse(migrateDateFormatToISOStandard(modifiedDate), formatter))
            }.onFailure { e ->
                e.message?.let { Logger.e(it) }
            }.getOrDefault(false)
        }

        /**
         * Delegates to after with the cloud date first; equal timestamps or unparseable text count
         * as not newer, so this and isLocalEntityNewer can both be false.
         */
        @JvmStatic
        fun isCloudEntityNewer(
            cloudDate: String,
            localDate: String,
        ): Boolean = after(cloudDate, localDate)

        @JvmStatic
        fun isLocalEntityNewer(
            localDate: String,
            cloudDate: String,
        ): Boolean = after(localDate, cloudDate)

        /**
         * Compares instants rather than written forms, so 10:00 at offset Z and 12:00 at +02:00
         * are the same; blank or unparseable input gives false.
         */
        @JvmStatic
        fun isSame(
            lastSync: String,
            modifiedDate: String,
        ): Boolean {
            if (lastSync.isBlank() || modifiedDate.isBlank()) {
                return false
            }
            return runCatching {
                val formatter = DateTimeFormatter.ISO_ZONED_DATE_TIME.withLocale(Locale.getDefault())
                val lastSyncTime = ZonedDateTime.parse(migrateDateFormatToISOStandard(lastSync), formatter)
                val modifiedLastSyncTime = ZonedDateTime.parse(migrateDateFormatToISOStandard(modifiedDate), formatter)
                lastSyncTime.toInstant() == modifiedLastSyncTime.toInstant()
            }.onFailure { e ->
                e.message?.let { Logger.e(it) }
            }.getOrDefault(false)
        }

        /**
         * Needs more than seven whole days between now and modifiedDate. compareDates truncates,
         * so 7 days 23 hours gives 7 and returns false, while 8 days returns true. A future
         * modified date or text compareDates cannot parse yields 0 or less, and so false.
         */
        fun isTransitionFromNonCloudToCloudAvailable(modifiedDate: String?): Boolean {
            if (modifiedDate == null) return false
            val currentDateInFormattedString = currentDateTime
            val totalDaysDiff =
                compareDates(
                    currentDateInFormattedString,
                    modifiedDate,
                )
            return totalDaysDiff > 7L
        }

        /**
         * Returns Ok(true) when under two whole minutes have passed. toMinutes truncates, so 1
         * minute 59 seconds counts and 2 minutes does not. A creation time later than now gives a
         * negative duration and also Ok(true). Parse failures come back as Err and are not logged.
         */
        fun wasCreatedInLastTwoMinutes(creationTimeString: String): Result<Boolean, Exception> =
            try {
                val creationTime = ZonedDateTime.parse(creationTimeString, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                val now = ZonedDateTime.now()
                val duration = Duration.between(creationTime, now)
                val isWithinTwoMinutes = duration.toMinutes() < 2
                Ok(isWithinTwoMinutes)
            } catch (e: Exception) {
                Err(e)
            }

        /**
         * Shows a medium date with a short time in the text's own offset, with no zone conversion;
         * null or unparseable text yields "".
         */
        @JvmStatic
        fun getConflictDialogDate(date: String?): String = runCatching {
            date?.let {
                val formatter =
                    DateTimeFormatter
                        .ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)
                        .withLocale(Locale.getDefault())
                OffsetDateTime.parse(it).format(formatter)
            } ?: ""
        }.onFailure { e ->
            e.message?.let { Logger.e(it) }
        }.getOrElse { "" }

        /**
         * TimeUnit truncates toward zero, so 90 seconds gives 1 and a negative span gives a
         * negative count. Parse failures surface as 0, the same as equal times.
         */
        @JvmStatic
        fun getMinutesDifference(
            startDate: String,
            endDate: String,
        ): Long {
            val diff = getDifferenceInMilliseconds(startDate, endDate)
            return TimeUnit.MILLISECONDS.toMinutes(diff)
        }

        /**
         * Whole days by the same truncation, e.g. 47 hours gives 1.
         */
        @JvmStatic
        fun getDaysDifference(
            startDate: String,
            endDate: String,
        ): Long {
            val diff = getDifferenceInMilliseconds(startDate, endDate)
            return TimeUnit.MILLISECONDS.toDays(diff)
        }

        /**
         * Both strings get offset normalization before parsing. The result is end minus start in
         * milliseconds, negative when end is earlier, and any failure yields 0.
         */
        private fun getDifferenceInMilliseconds(
            startDate: String,
            endDate: String,
        ): Long = runCatching {
            val formatter = DateTimeFormatter.ISO_ZONED_DATE_TIME.withLocale(Locale.getDefault())
            val start = ZonedDateTime.parse(migrateDateFormatToISOStandard(startDate), formatter)
            val end = ZonedDateTime.parse(migrateDateFormatToISOStandard(endDate), formatter)
            end.toInstant().toEpochMilli() - start.toInstant().toEpochMilli()
        }.onFailure { e ->
            e.message?.let { Logger.e(it) }
        }.getOrDefault(0L)

        /**
         * Moves the instant into the system zone and writes it with that zone's offset, returning
         * "" on failure, like toLocalDateStringFromUTC for a non-null string.
         */
        fun convertUTCToLocalDate(utcDate: String): String = runCatching {
            OffsetDateTime
                .parse(utcDate, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                .atZoneSameInstant(ZoneId.systemDefault())
                .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        }.onFailure { e ->
            e.message?.let { Logger.e(it) }
        }.getOrDefault("")

        /**
         * Counts calendar days from today to the expiry date: 0 on the expiry day itself, negative
         * after it, and 0 for null or unparseable input.
         */
        @JvmStatic
        fun getNumberOfTrialDaysLeft(expiryDateString: String?): Long = runCatching {
            val today = LocalDate.now()
            val expiryDate = expiryDateString?.let { LocalDate.parse(it, DateTimeFormatter.ISO_LOCAL_DATE) }
            expiryDate?.let { ChronoUnit.DAYS.between(today, it) } ?: 0L
        }.onFailure { e ->
            e.message?.let { Logger.e(it) }
        }.getOrDefault(0L)

        /**
         * Parse failures return 0, the same result as a gap shorter than one day.
         */
        @JvmStatic
        fun compareDates(
            date1: String,
            date2: String,
        ): Long = runCatching {
            val formatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME.withLocale(Locale.getDefault())
            // Both values are parsed with their offsets, so they are compared as instants. The
            // result is positive when date1 is later, and toDays truncates, e.g. 7 days 23 hours
            // gives 7.
            val dateTime1 = OffsetDateTime.parse(date1, formatter)
            val dateTime2 = OffsetDateTime.parse(date2, formatter)
            val duration = Duration.between(dateTime2, dateTime1)
            duration.toDays()
        }.onFailure { e ->
            e.message?.let { Logger.e(it) }
        }.getOrDefault(0L)

        /**
         * Picks display text for a modified date seen in the system zone; null, blank or
         * unparseable input falls back to today's medium date from the context's format.
         */
        fun getRefinedDate(
            context: Context,
            modifiedDate: String?,
        ): String = try {
            val refinedModifiedDate = migrateDateFormatToISOStandard(modifiedDate)
            if (refinedModifiedDate.isNullOrBlank()) DateFormat.getMediumDateFormat(context).format(Date())
            else {
                val dateTime = ZonedDateTime.parse(
                    refinedModifiedDate,
                    DateTimeFormatter.ISO_ZONED_DATE_TIME.withLocale(Locale.getDefault())
                ).withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime()
                val nowDateTime = LocalDateTime.now()
                val date = Date.from(dateTime.atZone(ZoneId.systemDefault()).toInstant())
                when {
                    // Same calendar day shows only the time, same aligned week of the same year
                    // shows the weekday name, and anything else shows the short date.
                    dateTime.toLocalDate() == nowDateTime.toLocalDate() -> DateFormat.getTimeFormat(context).format(date)
                    // ALIGNED_WEEK_OF_YEAR counts seven-day blocks from 1 January, so days 1 to 7
                    // form week 1 whatever their weekdays, and a Sunday and the following Monday
                    // can share a week.
                    dateTime.year == nowDateTime.year &&
                        dateTime.get(ChronoField.ALIGNED_WEEK_OF_YEAR) == nowDateTime.get(ChronoField.ALIGNED_WEEK_OF_YEAR) ->
                        dateTime.dayOfWeek.getDisplayName(TextStyle.FULL, Locale.getDefault())
                    else -> DateFormat.getDateFormat(context).format(date)
                }
            }
        } catch (e: Throwable) {
            // The catch takes Throwable, so errors as well as exceptions end in today's medium
            // date.
            e.message?.let { Logger.e(it) }
            DateFormat.getMediumDateFormat(context).format(Date())
        }

        /**
         * Retention ends 31 days after the modified date for pro accounts and 8 days otherwise.
         * The result is the whole days left from now, truncated: a non-pro entity modified 3 days
         * 1 hour ago has 4 days 23 hours left and returns 4. Less than one whole day, including an
         * end already past, returns -1. An unparseable date throws DateTimeParseException to the
         * caller.
         */
        suspend fun getRemainingRetentionDays(
            entityUUID: String,
            entityModifiedDate: String,
            isProAccount: Boolean,
        ): Long {
            val daysToAdd = if (isProAccount) 31L else 8L
            val parsedDate = ZonedDateTime.parse(entityModifiedDate, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
            val retentionDate = parsedDate.plusDays(daysToAdd)
            val remainingDays =
                java.time.Duration
                    .between(
                        ZonedDateTime.now().truncatedTo(ChronoUnit.MILLIS),
                        retentionDate,
                    ).toDays()

            return if (remainingDays < 1) -1L else remainingDays
        }

        /**
         * Calendar days from date to today, negative for a future date; null gives 0.
         */
        @JvmStatic
        fun daysSince(date: LocalDate?): Long {
            val now = LocalDate.now()
            return date?.let { ChronoUnit.DAYS.between(it, now) } ?: 0L
        }

        /**
         * Normalizes the offset, then formats a short date and short time in the text's own
         * offset; null or unparseable input yields null.
         */
        @JvmStatic
        fun toOffsetDateTimeFromISO(dateToParse: String?): String? = runCatching {
            val refinedDateToParse = migrateDateFormatToISOStandard(dateToParse)
            val dateInputFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME.withLocale(Locale.getDefault())
            val dateOutputFormatter =
                DateTimeFormatter
                    .ofLocalizedDateTime(FormatStyle.SHORT, FormatStyle.SHORT)
                    .withLocale(Locale.getDefault())
            OffsetDateTime.parse(refinedDateToParse, dateInputFormatter).format(dateOutputFormatter)
        }.onFailure { e ->
            e.message?.let { Logger.e(it) }
        }.getOrNull()

        /**
         * Only normalizes the offset text without shifting the value to UTC or any other zone; a
         * non-null input always yields non-null output.
         */
        @JvmStatic
        fun getMeasurementDateInUTC(modifiedDate: String): String? = runCatching {
            migrateDateFormatToISOStandard(modifiedDate)
        }.onFailure { e ->
            e.message?.let { Logger.e(it) }
        }.getOrNull()

        // Turns a trailing "+hhmm"/"-hhmm" offset into the ISO "+hh:mm" form.
        private fun migrateDateFormatToISOStandard(modifiedDate: String?): String? {
            if (modifiedDate == null) return null
            // Only a sign followed by exactly four digits at the very end triggers the rewrite,
            // e.g. "…T10:00:00+0200" becomes "…T10:00:00+02:00". Endings in "+02:00" or "Z" pass
            // through unchanged.
            return if (modifiedDate.matches(Regex(".*[+-]\\d{4}$")))
                modifiedDate.replaceFirst(Regex("(\\d{2})(\\d{2})$"), "$1:$2")
            else modifiedDate
        }

        /**
         * Long localized date taken in the text's own offset, with no zone conversion; null or
         * unparseable input gives null.
         */
        @JvmStatic
        fun toUserFriendlyTextFromISO(dateToParse: String?): String? = runCatching {
            val refinedDateToParse = migrateDateFormatToISOStandard(dateToParse)
            val dateInputFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME.withLocale(Locale.getDefault())
            val dateOutputFormatter =
                DateTimeFormatter
                    .ofLocalizedDate(FormatStyle.LONG)
                    .withLocale(Locale.getDefault())
            OffsetDateTime.parse(refinedDateToParse, dateInputFormatter).format(dateOutputFormatter)
        }.onFailure { e ->
            e.message?.let { Logger.e(it) }
        }.getOrNull()

        /**
         * Needs a date-time without an offset; null, text with an offset or any other parse
         * failure gives null.
         */
        @JvmStatic
        fun toUserFriendlyTextFromDateTime(isoDate: String?): String? = runCatching {
            val isoInputFormatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME
            val userFriendlyOutputFormatter =
                DateTimeFormatter
                    .ofLocalizedDate(FormatStyle.LONG)
                    .withLocale(Locale.getDefault())
            LocalDateTime.parse(isoDate, isoInputFormatter).format(userFriendlyOutputFormatter)
        }.onFailure { e ->
            e.message?.let { Logger.e(it) }
        }.getOrNull()

        /**
         * Null comes back both when toLocalDateWithOffset fails, which logs on its own, and when
         * formatting fails.
         */
        @JvmStatic
        fun toLocalDateWithOffsetFullText(isoDate: String): String? = runCatching {
            val formatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL).withLocale(Locale.getDefault())
            toLocalDateWithOffset(isoDate)?.format(formatter)
        }.onFailure { e ->
            e.message?.let { Logger.e(it) }
        }.getOrNull()

        /**
         * Keeps the parsed value's original offset and returns null on failure.
         */
        @JvmStatic
        fun toOffsetDateTime(isoDate: String): OffsetDateTime? = runCatching {
            OffsetDateTime.parse(isoDate, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        }.onFailure { e ->
            e.message?.let { Logger.e(it) }
        }.getOrNull()

        /**
         * Summarizes a list of timestamps as one label; an empty list or any unparseable entry
         * gives null.
         */
        @JvmStatic
        fun getRefinedOffsetDateTimeRange(dates: List<String>): String? = runCatching {
            val offsetDateTimes =
                dates.map {
                    OffsetDateTime.parse(it, DateTimeFormatter.ISO_OFFSET_DATE_TIME.withLocale(Locale.getDefault()))
                }

            val sortedList = offsetDateTimes.sortedByDescending { it }
            // Sorting in descending order puts the latest first, so maxDate receives the earliest
            // value and minDate the latest, and the labels read earliest to latest.
            val maxDate = sortedList.lastOrNull()
            val minDate = sortedList.firstOrNull()

            if (maxDate != null && minDate != null) {
                // Days and times are compared in each value's own offset, without conversion to a
                // common zone.
                if (maxDate.toLocalDate() == minDate.toLocalDate()) {
                    // Zeroing seconds and nanos makes LocalTime.toString give "HH:mm", e.g. 09:15
                    // and 17:40 give "09:15 - 17:40"; equal minutes show a single time.
                    val maxTime = maxDate.toLocalTime().withSecond(0).withNano(0).toString()
                    val minTime = minDate.toLocalTime().withSecond(0).withNano(0).toString()
                    if (maxTime == minTime) maxTime
                    else "$maxTime - $minTime"
                } else {
                    val displayDate: String
                    when {
                        // In the same year and aligned week, only the earliest value's weekday
                        // name is shown, even when the latest falls on another day.
                        maxDate.year == minDate.year &&
                            maxDate.get(ChronoField.ALIGNED_WEEK_OF_YEAR) == minDate.get(ChronoField.ALIGNED_WEEK_OF_YEAR) ->
                            displayDate = maxDate.dayOfWeek.getDisplayName(TextStyle.FULL, Locale.getDefault())

                        else -> {
                            val typeFormatter =
                                DateTimeFormatter
                                    .ofLocalizedDate(FormatStyle.SHORT)
                                    .withLocale(Locale.getDefault())

                            // Short localized dates: when both values format to the same text only
                            // one is shown, otherwise the label is "earliest - latest".
                            val minDisplayDate = maxDate.format(typeFormatter)
                            val maxDisplayDate = minDate.format(typeFormatter)
                            displayDate = if (minDisplayDate == maxDisplayDate) minDisplayDate
                            else "${maxDate.format(typeFormatter)} - ${minDate.format(typeFormatter)}"
                        }
                    }
                    displayDate
                }
            } else
                null
        }.onFailure { e ->
            e.message?.let { Logger.e(it) }
        }.getOrNull()
    }
}
