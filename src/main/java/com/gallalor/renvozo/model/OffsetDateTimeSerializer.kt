package com.gallalor.renvozo.model

import B8.d_2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Stores d_2 as its toString text and reads it back through d_2.b, so both must agree on one text
 * format or round trips fail.
 */
object OffsetDateTimeSerializer: KSerializer<d_2>{
    override val descriptor: SerialDescriptor =kotlinx.serialization.descriptors.b_2.a("OffsetDateTime")

    override fun serialize(encoder: Encoder, value: d_2) =
        encoder.encodeString(value.toString())

    override fun deserialize(decoder: Decoder): d_2 =
        d_2.b(decoder.decodeString())
}
