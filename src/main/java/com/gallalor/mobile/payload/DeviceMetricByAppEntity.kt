/*
 * Serializable record tying a device's id and identifier to its app version and OS type and
 * version at one time.
 */
package com.gallalor.mobile.payload

import kotlinx.datetime.Instant
import com.gallalor.renvozo.model.OffsetDateTimeSerializer
import com.gallalor.renvozo.model.UUIDSerializer
import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails when any is missing; time and id use the custom
 * serializers named on them.
 */
@Serializable
data class DeviceMetricByAppEntity(
    @Serializable(with = OffsetDateTimeSerializer::class)
    val time: Instant,
    val deviceId: Int,
    val deviceIdentifier: String,
    val appVersion: String,
    @Serializable(with = UUIDSerializer::class)
    val id: UUID,
    val osType: String,
    val osVersion: String,
)
