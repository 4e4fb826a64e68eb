/*
 * Reads a colour attribute from a context's theme as a packed int.
 */
package util

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

object ThemeUtils {
    /** The colour the context's theme gives the attribute. */
    fun resolveColor(context: Context, @AttrRes attr: Int): Int {
        val value = TypedValue()
        // Passing true follows attribute references through to the final value.
        context.theme.resolveAttribute(attr, value, true)
        return value.data
    }
}
