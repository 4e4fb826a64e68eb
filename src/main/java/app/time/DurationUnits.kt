/*
 * Turns unit names into DurationUnit values. parseShortUnit accepts the lowercase suffixes d, h,
 * m, s, ms, us and ns, and parseIsoUnit accepts ISO-8601 designator letters. Any other input to
 * either function throws IllegalArgumentException.
 */
package app.time

internal abstract class DurationUnits : UnitConversions() {

    companion object {
        /**
         * Parses short form duration time unit names like `s`, `ms`, etc.
         */
        fun parseShortUnit(shortName: String): DurationUnit = when (shortName) {
            "d" -> DurationUnit.DAYS
            "h" -> DurationUnit.HOURS
            "m" -> DurationUnit.MINUTES
            "s" -> DurationUnit.SECONDS
            "ms" -> DurationUnit.MILLISECONDS
            "us" -> DurationUnit.MICROSECONDS
            "ns" -> DurationUnit.NANOSECONDS
            else -> throw IllegalArgumentException("Unknown duration unit short name: $shortName")
        }

        /**
         * Before the time part only 'D' is valid; after it only 'H', 'M' and 'S' are valid. For
         * example, 'M' means minutes with isTimeComponent true but throws when it is false.
         */
        fun parseIsoUnit(shortName: Char, isTimeComponent: Boolean) = when {
            !isTimeComponent -> when (shortName) {
                'D' -> DurationUnit.DAYS
                else -> throw IllegalArgumentException("Invalid or unsupported duration ISO non-time unit: $shortName")
            }
            else -> when (shortName) {
                'H' -> DurationUnit.HOURS
                'M' -> DurationUnit.MINUTES
                'S' -> DurationUnit.SECONDS
                else -> throw IllegalArgumentException("Invalid duration ISO time unit: $shortName")
            }
        }

    }
}
