/*
 * Lets a Parcelable type serve as a navigation argument. Inside a Bundle it is stored directly as
 * a Parcelable. In a route string it is written as JSON by the given serializer and then
 * URL-encoded in UTF-8, and parseValue reverses those steps.
 */
package app.jobs2

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavType
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

class SerializedParcelableType<T : Parcelable>(
    private val serializer: KSerializer<T>,
) : NavType<T>(isNullableAllowed = false) {
    /**
     * Built once per instance, and both directions use it; fields the serializer does not know are
     * skipped and lenient parsing is accepted.
     */
    private val json = Json { configureJson(this) }

    override fun put(bundle: Bundle, key: String, value: T) {
        bundle.putParcelable(key, value)
    }

    override fun get(bundle: Bundle, key: String): T? {
        return bundle.getParcelable<T>(key)
    }

    override fun parseValue(value: String): T {
        // The URL encoding is undone first, so that quotes and braces are back in place before the
        // JSON is parsed.
        val decoded = URLDecoder.decode(value, StandardCharsets.UTF_8.toString())
        return json.decodeFromString(serializer, decoded)
    }

    override fun serializeAsValue(value: T): String {
        val json = json.encodeToString(serializer, value)
        val urlEncoded = URLEncoder.encode(json, StandardCharsets.UTF_8.toString())
        return urlEncoded
    }

    private fun configureJson(builder: JsonBuilder) {
        builder.apply {
            ignoreUnknownKeys = true
            isLenient = true
            // Map arguments keyed by objects (SelectedRoles' roles) travel as key/value arrays.
            allowStructuredMapKeys = true
        }
    }
}
