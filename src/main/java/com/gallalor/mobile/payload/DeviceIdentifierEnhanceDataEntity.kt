/*
 * Links a device identifier string to a deviceEnhanceDataId, with an optional last-change time and
 * changer UUID.
 */
package com.gallalor.mobile.payload

import kotlinx.datetime.Instant
import com.gallalor.renvozo.model.OffsetDateTimeSerializer
import com.gallalor.renvozo.model.UUIDSerializer
import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * lastChanged and lastChangedBy default to null, so decoding accepts input that leaves them out;
 * as a plain class rather than a data class, it compares by reference.
 */
@Serializable
class DeviceIdentifierEnhanceDataEntity(
    val identifier: String,
    val deviceEnhanceDataId: Int,
    @Serializable(with = OffsetDateTimeSerializer::class)
    val lastChanged: Instant? = null,
    @Serializable(with = UUIDSerializer::class)
    val lastChangedBy: UUID? = null
)
