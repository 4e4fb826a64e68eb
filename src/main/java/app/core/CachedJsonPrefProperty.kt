package app.core

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlinx.serialization.KSerializer
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlinx.serialization.json.Json

/**
 * Caches the decoded value in memory after the first read; writes update the cache and preferences
 * together.
 */
internal class CachedJsonPrefProperty<T : Any>(
        private val key: String,
        private val defaultValue: T,
        private val json: () -> Json,
        private val serializer: KSerializer<T>,
        private val prefs: () -> SharedPreferences
) : ReadWriteProperty<Any, T> {

    private var isLoaded: Boolean = false
    private lateinit var value: T

    /**
     * Unreadable JSON falls back to the default instead of throwing.
     */
    private fun decode(value: String): T =
            runCatching { json().decodeFromString(serializer, value) }.getOrDefault(defaultValue)

    private fun encode(value: T): String = json().encodeToString(serializer, value)

    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        // Fast path without a lock once loaded; isLoaded is only set after value, inside the lock.
        if (isLoaded) return value

        synchronized(this) {
            // Checked again under the lock so only one thread loads.
            if (!isLoaded) {
                // Load and cache a value:
                val loaded: T = prefs().getString(key, null)
                        ?.let { decode(it) }
                        ?: defaultValue

                value = loaded
                isLoaded = true
            }

            return value
        }

    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        synchronized(this) {
            this.value = value
            this.isLoaded = true

            prefs().edit {
                putString(key, encode(value))
            }
        }
    }

    /**
     * Removes the stored entry and forces the next read to reload, which then yields the default.
     */
    fun clearCache() {
        synchronized(this) {
            isLoaded = false
            prefs().edit {
                remove(key)
            }
        }
    }

}
