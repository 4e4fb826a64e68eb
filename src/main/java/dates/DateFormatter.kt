/*
 * Fixes the zone to UTC on the given formatter, so the same instant gives the same text whatever
 * the device's zone.
 */
package dates

import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/** Instants as display text in a given pattern, read at UTC as DateParser stores them. */
object DateFormatter {
    fun format(instant: Instant, formatter: DateTimeFormatter): String =
        formatter.withZone(ZoneOffset.UTC).format(instant)
}
