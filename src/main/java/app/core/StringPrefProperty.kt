/*
 * Acts as a read-only delegate returning a stored string, generating and saving a new one when the
 * stored value is missing or blank.
 */
package app.core

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class StringPrefProperty(private val key: String,
                                  private val generator: () -> String,
                                  private val prefs: () -> SharedPreferences) : ReadOnlyProperty<Any, String> {

    override fun getValue(thisRef: Any, property: KProperty<*>): String {
        var result = prefs().getString(key, null).orEmpty()
        // Blank includes whitespace-only values, so "  " is replaced by a generated string.
        if (result.isBlank()) {
            result = generator()
            prefs().edit {
                putString(key, result)
            }
        }

        return result
    }


}
