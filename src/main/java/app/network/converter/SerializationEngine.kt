/*
 * Wraps a kotlinx StringFormat so the network converters can do three things through one object:
 * look up a serializer for a reflected Java Type, decode a response body and encode a request
 * body. The class is sealed, and JsonEngine is its only subclass here. JsonEngine works with
 * whatever StringFormat it is given.
 */
package app.network.converter

import java.lang.reflect.Type
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

/**
 * The kotlinx format behind the converters: looks up the strategy for a declared type, reads
 * response bodies and writes request bodies with it.
 */
sealed class SerializationEngine {
    protected abstract val format: StringFormat

    /**
     * Searches the format's serializers module, so contextual serializers registered there are
     * found. A type with no serializer throws.
     */
    fun serializerFor(type: Type): KSerializer<Any> = format.serializersModule.serializer(type)

    /** Reads the response body into a value. */
    abstract fun <T> encode(loader: DeserializationStrategy<T>, body: ResponseBody): T

    abstract fun <T> encodeToRequestBody(contentType: MediaType, saver: SerializationStrategy<T>, value: T): RequestBody

    class JsonEngine(override val format: StringFormat) : SerializationEngine() {
        /**
         * Reads the whole body into one string before decoding, which consumes the body and holds
         * the full response in memory.
         */
        override fun <T> encode(loader: DeserializationStrategy<T>, body: ResponseBody): T =
            format.decodeFromString(loader, body.string())

        /**
         * The encoded string becomes the request body, sent with the given content type.
         */
        override fun <T> encodeToRequestBody(contentType: MediaType, saver: SerializationStrategy<T>, value: T): RequestBody =
            format.encodeToString(saver, value).toRequestBody(contentType)
    }
}
