/*
 * Records an app version, OS and device id triple with an optional time and UUID of its last
 * change.
 */
package com.gallalor.mobile.payload

import com.gallalor.renvozo.model.OffsetDateTimeSerializer
import com.gallalor.renvozo.model.UUIDSerializer
import java.util.UUID
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

/**
 * Both last-change fields default to null, so input may omit them, and each is encoded by the
 * serializer named on it.
 */
@Serializable
data class AppBlacklistEntity(
    val appversionId: Int,
    val osId: Int,
    val deviceId: Int,
    @Serializable(with = OffsetDateTimeSerializer::class)
    val lastChanged: Instant? = null,
    @Serializable(with = UUIDSerializer::class)
    val lastChangedBy: UUID? = null,
)
