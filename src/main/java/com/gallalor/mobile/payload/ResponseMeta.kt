/*
 * Carries response metadata; the key request_id maps to requestId, and time goes through the same
 * offset date-time serializer.
 */
package com.gallalor.mobile.payload

import com.gallalor.renvozo.model.OffsetDateTimeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.datetime.Instant

/**
 * No property has a default, so each must appear when decoding.
 */
@Serializable
data class ResponseMeta(
    @SerialName("request_id") val requestId: String,
    val instance: String,
    val head: String,
    @Serializable(with = OffsetDateTimeSerializer::class)
    val time: Instant
)
