package util

import android.content.Context
import android.text.format.DateUtils
import java.time.Instant

/**
 * The time as the platform writes it relative to now ("5 minutes ago") or, further back, as a
 * date; withPreposition adds "on"/"at" before a date, as DateUtils.getRelativeTimeSpanString does.
 */
fun formatRelativeTime(time: Instant, context: Context, withPreposition: Boolean): String =
    DateUtils.getRelativeTimeSpanString(context, time.toEpochMilli(), withPreposition).toString()
