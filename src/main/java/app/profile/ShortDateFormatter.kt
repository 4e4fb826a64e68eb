package app.profile

import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** The short, locale-dependent date format the profile shows dates in (e.g. the date of birth). */
fun getShortDateFormatter(): DateTimeFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT)
