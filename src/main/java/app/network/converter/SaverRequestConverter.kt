/*
 * Retrofit request-body converter that passes each outgoing object to the engine's
 * encodeToRequestBody, together with the fixed content type and the strategy the factory chose.
 */
package app.network.converter

import kotlinx.serialization.SerializationStrategy
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Converter

class SaverRequestConverter(
    private val contentType: MediaType,
    private val saver: SerializationStrategy<Any>,
    private val serializer: SerializationEngine,
) : Converter<Any, RequestBody> {
    override fun convert(value: Any): RequestBody {
        return serializer.encodeToRequestBody(contentType, saver, value)
    }
}
