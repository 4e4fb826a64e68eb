package strings

import android.content.Context
import androidx.annotation.StringRes

/** The string [resId] formatted with the string [argResId] as its argument. */
fun Context.asManaged(@StringRes resId: Int, @StringRes argResId: Int): String = getString(resId, getString(argResId))
