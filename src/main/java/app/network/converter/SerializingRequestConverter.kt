/*
 * Retrofit response converter that passes each ResponseBody, with the strategy chosen by the
 * factory, to the engine's encode method and returns whatever that method produces.
 */
package app.network.converter

import kotlinx.serialization.DeserializationStrategy
import okhttp3.ResponseBody
import retrofit2.Converter

class SerializingRequestConverter(
    private val loader: DeserializationStrategy<Any>,
    private val serializer: SerializationEngine
) : Converter<ResponseBody, Any> {

    override fun convert(value: ResponseBody): Any {
        return serializer.encode(loader, value)
    }
}
