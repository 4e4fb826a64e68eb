/*
 * fromIndex looks up entries by position, so indices outside 0..6 throw an index exception.
 */
package app.gmtdate

/** Days of the week in GMTDate order: index 0 is Monday, 6 is Sunday. */
public enum class DayOfWeek {
    MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY;

    public companion object {
        public fun fromIndex(index: Int): DayOfWeek = entries[index]
    }
}
