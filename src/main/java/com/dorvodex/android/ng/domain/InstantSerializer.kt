/*
 * Lets kotlinx.serialization store an Instant as a single string and read it back. The value is
 * written with Instant.toString, which gives ISO-8601 UTC text, and parsed with Instant.parse.
 */
package com.dorvodex.android.ng.domain

import java.time.Instant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object InstantSerializer : KSerializer<Instant> {

  /**
   * Declares a primitive string kind, so formats encode the value as a plain string rather than an
   * object.
   */
  override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Instant", PrimitiveKind.STRING)

  override fun serialize(
    encoder: Encoder,
    value: Instant
  ) {
    encoder.encodeString(value.toString())
  }

  override fun deserialize(decoder: Decoder): Instant {
    // Text that is not in the ISO-8601 instant form makes Instant.parse throw a
    // DateTimeParseException.
    return Instant.parse(decoder.decodeString())
  }
}
