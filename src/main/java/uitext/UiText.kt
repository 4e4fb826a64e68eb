package uitext

import android.content.Context
import androidx.annotation.StringRes

/**
 * The text of [resId] formatted with [args]; an Int argument is a string resource id (e.g. a
 * country name) and is put in as its text.
 */
fun uiText(context: Context, @StringRes resId: Int, args: List<Any>): CharSequence =
    context.getString(resId, *args.map { if (it is Int) context.getString(it) else it }.toTypedArray())
