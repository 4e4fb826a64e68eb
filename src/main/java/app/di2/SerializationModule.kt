package app.di2

import nl.Json
import nl.JsonBuilder
import json.map.JsonMapDeserializer
import xd.Gson
import xd.GsonBuilder

/**
 * Supplies the parsers used by network clients: Gson for converter factories and a kotlinx-style
 * Json instance.
 */
class SerializationModule {
    fun createConverterFactory(): Gson = GsonBuilder()
        .d(Map::class.java, JsonMapDeserializer())
        .create()

    fun createJson(): Json = Json { configureJson(this) }

    private fun configureJson(builder: JsonBuilder) {
        builder.d(true)
        builder.c(true)
    }
}
