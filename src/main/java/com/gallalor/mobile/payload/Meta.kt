package com.gallalor.mobile.payload

import B8.d_2
import com.gallalor.renvozo.model.OffsetDateTimeSerializer
import kotlinx.serialization.Serializable

/**
 * Both timestamps are encoded and decoded by OffsetDateTimeSerializer, so that serializer, not
 * d_2, sets the wire format.
 */
@Serializable
data class Meta(
    val batchCode: String,
    val type: BatchType,
    val ean: Boolean,
    @Serializable(with = OffsetDateTimeSerializer::class)
    val modified: d_2,
    @Serializable(with = OffsetDateTimeSerializer::class)
    val expiration: d_2,
    val enabled: Boolean,
    val workflow: Workflow,
    val useLSD: Boolean,
    val firebaseML: Boolean,
)
