package com.gallalor.renvozo.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.util.UUID

/**
 * Writes the UUID as its standard hyphenated string; UUID.fromString throws on malformed input,
 * failing deserialization.
 */
object UUIDSerializer: KSerializer<UUID>{
    override val descriptor: SerialDescriptor =kotlinx.serialization.descriptors.b_2.a("UUID")

    override fun serialize(encoder: Encoder, value: UUID) =
        encoder.encodeString(value.toString())

    override fun deserialize(decoder: Decoder): UUID =
        UUID.fromString(decoder.decodeString())
}
