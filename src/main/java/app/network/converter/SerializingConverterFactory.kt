/*
 * Retrofit converter factory that asks the shared engine for a serializer matching the declared
 * Java type, then wraps it in a request or response converter that reuses the same engine; request
 * converters also get the fixed content type.
 */
package app.network.converter

import java.lang.reflect.Type
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class SerializingConverterFactory(
    private val contentType: MediaType,
    private val serializer: SerializationEngine
) : Converter.Factory() {

    /**
     * This always returns a converter and never null, so Retrofit uses this factory for every
     * request body type it asks about.
     */
    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> {
        val saver = serializer.serializerFor(type)
        return SaverRequestConverter(contentType, saver, serializer)
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        val loader = serializer.serializerFor(type)
        return SerializingRequestConverter(loader, serializer)
    }

}
