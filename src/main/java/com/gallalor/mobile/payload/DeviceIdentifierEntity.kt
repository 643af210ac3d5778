/*
 * Serializable record tying an identifier string to a numeric device id, with optional change time
 * and changer UUID.
 */
package com.gallalor.mobile.payload

import kotlinx.datetime.Instant
import com.gallalor.renvozo.model.OffsetDateTimeSerializer
import com.gallalor.renvozo.model.UUIDSerializer
import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * Both change fields default to null, so decoding accepts input that omits them.
 */
@Serializable
data class DeviceIdentifierEntity(
    val id: Int,
    val identifier: String,
    val deviceId: Int,
    @Serializable(with = OffsetDateTimeSerializer::class)
    val lastChanged: Instant? = null,
    @Serializable(with = UUIDSerializer::class)
    val lastChangedBy: UUID? = null
)
