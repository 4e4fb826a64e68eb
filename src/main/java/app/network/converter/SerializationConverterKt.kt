/*
 * Lets any kotlinx StringFormat act as a Retrofit converter factory by wrapping it in JsonEngine.
 */
package app.network.converter

import kotlinx.serialization.StringFormat
import okhttp3.MediaType
import retrofit2.Converter

fun StringFormat.asConverterFactory(contentType: MediaType): Converter.Factory {
    return SerializingConverterFactory(contentType, SerializationEngine.JsonEngine(this))
}
