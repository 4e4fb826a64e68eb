/*
 * Two lookups by string resource id; the second also takes format arguments for the string.
 */
package app.jobs

import androidx.annotation.StringRes

/** Strings in the locale of the screen the user is on. */
interface Resources2 {
    fun getString(@StringRes resId: Int): String

    fun getFormattedString(@StringRes resId: Int, vararg formatArgs: Any): String
}
