/*
 * Pins every conversion to UTC, so a day never shifts with the device's time zone.
 */
package app.dates

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

// Work experience dates are whole days kept as instants at midnight UTC; these convert between the
// two and format an instant as its UTC date.

fun Instant.toLocalDate(): LocalDate = atZone(ZoneOffset.UTC).toLocalDate()

/**
 * A day becomes its midnight in UTC, and toLocalDate maps that instant back to the same day
 * whatever the device zone.
 */
fun LocalDate.toInstant(): Instant = atStartOfDay(ZoneOffset.UTC).toInstant()

/**
 * The formatter gets a UTC ZonedDateTime, so every pattern field reads the UTC date and time.
 */
fun Instant.format(formatter: DateTimeFormatter): String = formatter.format(atZone(ZoneOffset.UTC))
