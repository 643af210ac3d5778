/*
 * Converts UUIDs to and from plain strings for kotlinx.serialization, writing the toString text
 * and reading it back with UUID.fromString.
 */
package com.gallalor.renvozo.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.util.UUID

object UUIDSerializer: KSerializer<UUID>{
    override val descriptor: SerialDescriptor =PrimitiveSerialDescriptor("UUID", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: UUID) =
        encoder.encodeString(value.toString())

    /**
     * Text that is not in UUID form makes UUID.fromString throw IllegalArgumentException, so
     * decoding fails.
     */
    override fun deserialize(decoder: Decoder): UUID =
        UUID.fromString(decoder.decodeString())
}
