/*
 * fromIndex looks up entries by position: fromIndex(11) is DECEMBER, and anything outside 0..11
 * throws.
 */
package app.gmtdate

/** Months of the year as Calendar counts them: index 0 is January. */
public enum class Month {
    JANUARY, FEBRUARY, MARCH, APRIL, MAY, JUNE, JULY, AUGUST, SEPTEMBER, OCTOBER, NOVEMBER, DECEMBER;

    public companion object {
        public fun fromIndex(index: Int): Month = entries[index]
    }
}
