package app.text

import android.content.Context
import android.text.SpannableStringBuilder
import androidx.annotation.StringRes
import java.time.Instant
import util.formatRelativeTime

/** The instant relative to now ("5 days ago") or, further back, as a date. */
fun Instant.format(context: Context): String = formatRelativeTime(this, context, false)

/** Appends the string resource (a separator, a label) to the text being built. */
fun SpannableStringBuilder.applyStyle(context: Context, @StringRes resId: Int): SpannableStringBuilder =
    append(context.getString(resId))
