/*
 * Serializable record pairing an app name with its full version, operating system and device
 * objects, plus optional fields recording the last change.
 */
package com.gallalor.mobile.payload

import kotlinx.datetime.Instant
import com.gallalor.renvozo.model.OffsetDateTimeSerializer
import com.gallalor.renvozo.model.UUIDSerializer
import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * Both audit fields default to null, so callers may omit them; when set, each is encoded through
 * the custom serializer named on it.
 */
@Serializable
data class AppBlacklistHydrated(
    val appName: String,
    val appVersion: AppVersionEntity,
    val os: OperatingSystemPayload,
    val device: DeviceEntity,

    @Serializable(with = OffsetDateTimeSerializer::class)
    val lastChanged: Instant? = null,

    @Serializable(with = UUIDSerializer::class)
    val lastChangedBy: UUID? = null,
)
