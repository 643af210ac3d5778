package com.gallalor.mobile.payload

import com.gallalor.renvozo.model.OffsetDateTimeSerializer
import kotlinx.serialization.Serializable
import kotlinx.datetime.Instant

/**
 * Both timestamps are encoded and decoded by OffsetDateTimeSerializer, so that serializer, not
 * Instant, sets the wire format.
 */
@Serializable
data class Meta(
    val batchCode: String,
    val type: BatchType,
    val ean: Boolean,
    @Serializable(with = OffsetDateTimeSerializer::class)
    val modified: Instant,
    @Serializable(with = OffsetDateTimeSerializer::class)
    val expiration: Instant,
    val enabled: Boolean,
    val workflow: Workflow,
    val useLSD: Boolean,
    val firebaseML: Boolean,
)
