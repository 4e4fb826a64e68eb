/*
 * Gives enums serializers that tolerate wire values they do not know. Both classes take the enum's
 * generated serializer, for its descriptor's names, and the enum's values, which must be in
 * ordinal order. They treat descriptor element index and ordinal as the same number.
 */
package serializers

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.nullable
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Reads an enum from its serial name (the SerialName where one is given); a name the enum does not
 * know gives [fallback] instead of failing the whole payload.
 */
open class LenientEnumSerializer<T : Enum<T>>(
    private val enumSerializer: KSerializer<T>,
    private val values: Array<T>,
    private val fallback: T,
) : KSerializer<T> {
    /**
     * The descriptor is a primitive string. Its name, the enum's serial name plus ".Lenient",
     * keeps it distinct from the plain enum descriptor.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(enumSerializer.descriptor.serialName + ".Lenient", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: T) {
        // Writes the serial name at the value's ordinal, so SerialName overrides round-trip.
        encoder.encodeString(enumSerializer.descriptor.getElementName(value.ordinal))
    }

    override fun deserialize(decoder: Decoder): T {
        val index = enumSerializer.descriptor.getElementIndex(decoder.decodeString())
        // For example, given ScreeningStatus's serializer with UNKNOWN as fallback, "video_ready"
        // reads as VIDEO_READY and "pending" reads as UNKNOWN.
        return if (index == CompositeDecoder.UNKNOWN_NAME) fallback else values[index]
    }
}

/**
 * Like [LenientEnumSerializer] for an optional field: null and unknown names both read as null.
 */
@OptIn(ExperimentalSerializationApi::class)
open class NullableLenientEnumSerializer<T : Enum<T>>(
    private val enumSerializer: KSerializer<T>,
    private val values: Array<T>,
) : KSerializer<T?> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(enumSerializer.descriptor.serialName + ".Lenient", PrimitiveKind.STRING).nullable

    override fun serialize(encoder: Encoder, value: T?) {
        // Null is written as an encoded null rather than as a string.
        if (value == null) {
            encoder.encodeNull()
        } else {
            encoder.encodeString(enumSerializer.descriptor.getElementName(value.ordinal))
        }
    }

    override fun deserialize(decoder: Decoder): T? {
        // A false decodeNotNullMark means the input holds null, which is read and returned before
        // any string is decoded.
        if (!decoder.decodeNotNullMark()) {
            return decoder.decodeNull()
        }
        val index = enumSerializer.descriptor.getElementIndex(decoder.decodeString())
        return if (index == CompositeDecoder.UNKNOWN_NAME) null else values[index]
    }
}
