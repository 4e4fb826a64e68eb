/*
 * Holds one shared formatter for dates written as year-month-day with zero-padded fields.
 */
package app.location2

import java.time.format.DateTimeFormatter

object DateFormats {
    val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
}
