/*
 * Parses API date strings into Instants and formats them back, always at UTC. parse and
 * parseDateOfBirth return null on unreadable input, while parseInstant throws.
 */
package dates

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

/** Dates as the APIs send them: ISO-8601 instants, and plain ISO dates (yyyy-MM-dd) taken at UTC midnight. */
object DateParser {
    /** An ISO-8601 instant such as "2020-01-01T00:00:00Z"; null when missing or unreadable. */
    fun parse(value: String?): Instant? =
        value?.let {
            try {
                Instant.parse(it)
            } catch (e: DateTimeParseException) {
                null
            }
        }

    /**
     * ISO_INSTANT writes UTC with a Z suffix, which parse reads back.
     */
    fun format(instant: Instant): String = DateTimeFormatter.ISO_INSTANT.format(instant)

    /** A date of birth such as "1990-05-31"; null when unreadable. */
    fun parseDateOfBirth(value: String): Instant? =
        try {
            // A birth date is taken as UTC midnight, so formatInstant gives the same date back.
            LocalDate.parse(value).atStartOfDay(ZoneOffset.UTC).toInstant()
        } catch (e: DateTimeParseException) {
            null
        }

    /** The UTC date of an instant, e.g. "2020-01-31". */
    fun formatInstant(instant: Instant): String = DateTimeFormatter.ISO_LOCAL_DATE.format(instant.atOffset(ZoneOffset.UTC))

    /** A plain date ("2020-01-31") or a full ISO-8601 instant. */
    fun parseInstant(value: String): Instant =
        if (value.contains('T')) Instant.parse(value) else LocalDate.parse(value).atStartOfDay(ZoneOffset.UTC).toInstant()
}
