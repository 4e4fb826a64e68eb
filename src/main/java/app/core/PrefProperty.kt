/*
 * Acts as an uncached delegated property in which each read calls the supplied getter on
 * SharedPreferences and each write runs the supplied setter inside an edit block.
 */
package app.core

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class PrefProperty<T : Any>(
        private val key: String,
        private val defaultValue: T,
        private val prefs: () -> SharedPreferences,
        private val getter: SharedPreferences.(key: String, default: T) -> T,
        private val setter: SharedPreferences.Editor.(key: String, value: T) -> Unit
) : ReadWriteProperty<Any, T> {

    override fun getValue(thisRef: Any, property: KProperty<*>): T = prefs().getter(key, defaultValue)

    /**
     * The androidx edit helper applies the change asynchronously by default.
     */
    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) = prefs().edit { setter(key, value) }

}
