/*
 * Decodes any JSON metadata value into a String, so the field's type never has to change. Outside
 * JSON, it falls back to a plain string read.
 */
package serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive

/**
 * Keeps any metadata value as a String: a JSON string or number gives its content, an object or
 * array gives its JSON text.
 */
object MetadataValueSerializer : KSerializer<String> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("MetadataValue", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: String) {
        encoder.encodeString(value)
    }

    override fun deserialize(decoder: Decoder): String {
        val element = (decoder as? JsonDecoder)?.decodeJsonElement() ?: return decoder.decodeString()
        // JsonNull is also a JsonPrimitive, so null reads as the text "null", and {"a":1} reads as
        // {"a":1}. Writing always emits a JSON string.
        return if (element is JsonPrimitive) element.content else element.toString()
    }
}
