package app.util

import dates.DateParser
import java.time.Instant

/** This ISO-8601 instant text as an Instant; null when unreadable (see [DateParser.parse]). */
fun String.parseDate(): Instant? = DateParser.parse(this)
