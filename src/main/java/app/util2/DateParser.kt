/*
 * Converts ISO date and offset date-time strings to Instants, and formats an Instant at
 * whole-second precision.
 */
package app.util2

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

fun parseDateToInstant(dateTime: String): Instant {
    val date = LocalDate.parse(dateTime, DateTimeFormatter.ISO_LOCAL_DATE)
    // A date with no time maps to the start of that day in UTC, not in the device zone.
    return date.atStartOfDay().toInstant(ZoneOffset.UTC)
}

fun parseOffsetDateTimeToInstant(dateTime: String): Instant =
    DateTimeFormatter.ISO_OFFSET_DATE_TIME.parse(dateTime).let(Instant::from)

fun Instant.formatInstantToSeconds(): String {
    // Truncating first drops any fraction of a second, so the ISO text ends at whole seconds.
    return truncatedTo(ChronoUnit.SECONDS).toString()
}
