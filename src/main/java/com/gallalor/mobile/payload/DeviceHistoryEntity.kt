/*
 * Holds one device history record for serialization: an id, a timestamp, the app's identity and
 * version, and the device and OS it ran on.
 */
package com.gallalor.mobile.payload

import kotlinx.datetime.Instant
import com.gallalor.renvozo.model.OffsetDateTimeSerializer
import com.gallalor.renvozo.model.UUIDSerializer
import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * The id and appUuid fields go through UUIDSerializer, and time goes through
 * OffsetDateTimeSerializer.
 */
@Serializable
data class DeviceHistoryEntity(
    @Serializable(with = UUIDSerializer::class)
    val id: UUID,
    @Serializable(with = OffsetDateTimeSerializer::class)
    val time: Instant,
    val appId: Int?,
    @Serializable(with = UUIDSerializer::class)
    val appUuid: UUID?,
    val appVersion: String,
    val deviceIdentifier: String,
    val osType: String,
    val osVersion: String,
)
