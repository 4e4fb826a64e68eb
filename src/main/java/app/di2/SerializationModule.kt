/*
 * Builds the Gson and kotlinx JSON instances: Gson routes Map types through a custom deserializer,
 * while Json ignores unknown keys and accepts lenient syntax.
 */
package app.di2

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import json.map.JsonMapDeserializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder

class SerializationModule {
    fun createConverterFactory(): Gson = GsonBuilder()
        .registerTypeAdapter(Map::class.java, JsonMapDeserializer())
        .create()

    fun createJson(): Json = Json { configureJson(this) }

    private fun configureJson(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
        builder.isLenient = true
    }
}
