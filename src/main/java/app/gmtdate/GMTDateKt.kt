/*
 * Builds a GMTDate by reading each field of a Calendar. The Calendar is moved to a given
 * epoch-millisecond instant first when one is passed. The factory creates a fresh GMT, root-locale
 * calendar on each call and passes it to the extension, which does all the field extraction.
 */
package app.gmtdate

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

public fun GMTDate(millis: Long? = null): GMTDate = Calendar
    .getInstance(GMT_TIME_ZONE, Locale.ROOT)
    .toGmtDate(millis)

private val GMT_TIME_ZONE = TimeZone.getTimeZone("GMT")

public fun Calendar.toGmtDate(millis: Long?): GMTDate {

    // With null the calendar keeps its current time, so GMTDate() with no argument gives the
    // present moment.
    if (millis != null) {
        timeInMillis = millis
    }

    // The timestamp is shifted by the calendar's zone and daylight-saving offsets
    val offset = get(Calendar.ZONE_OFFSET) + get(Calendar.DST_OFFSET)
    val seconds = get(Calendar.SECOND)
    val minutes = get(Calendar.MINUTE)
    val hours = get(Calendar.HOUR_OF_DAY)
    // Calendar numbers days from Sunday = 1 to Saturday = 7. Adding 5 mod 7 maps Monday (2) to 0
    // and Sunday (1) to 6.
    val dayOfWeek = DayOfWeek.fromIndex(((get(Calendar.DAY_OF_WEEK) + 5) % 7).toInt())
    val dayOfMonth = get(Calendar.DAY_OF_MONTH)
    val dayOfYear = get(Calendar.DAY_OF_YEAR)
    val month = Month.fromIndex(get(Calendar.MONTH))
    val year = get(Calendar.YEAR)
    // For a GMT calendar both offsets are zero, so the timestamp equals timeInMillis.
    val timestamp = timeInMillis + offset

    return GMTDate(
        seconds = seconds,
        minutes = minutes,
        hours = hours,
        dayOfWeek = dayOfWeek,
        dayOfMonth = dayOfMonth,
        dayOfYear = dayOfYear,
        month = month,
        year = year,
        timestamp = timestamp,
    )
}
