/*
 * Copies string map entries into a Bundle; an empty map gives null.
 */
package app.util2

import android.os.Bundle

fun Map<String, String>.toBundle(): Bundle? {
    if (this.isEmpty())
        return null

    val bundle = Bundle()
    for (param in this) {
        bundle.putString(param.key, param.value)
    }

    return bundle
}
