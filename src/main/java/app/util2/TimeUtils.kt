package app.util2

import java.time.Instant

/**
 * Retrieves the current [Instant], as provided by the [ClockProvider.getClock] in UTC.
 */
public fun now(): Instant = Instant.ofEpochMilli(nowMillis())

/**
 * now() builds its Instant from this value, so both share the same clock and millisecond
 * precision.
 */
public fun nowMillis(): Long = ClockProvider.getClock().millis()
