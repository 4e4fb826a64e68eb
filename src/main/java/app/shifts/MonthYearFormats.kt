/*
 * Holds one shared formatter that renders dates as an abbreviated month followed by a four-digit
 * year.
 */
package app.shifts

import java.time.format.DateTimeFormatter

object MonthYearFormats {
    val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMM yyyy")
}
