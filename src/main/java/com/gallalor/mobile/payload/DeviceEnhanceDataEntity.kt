package com.gallalor.mobile.payload

import kotlinx.datetime.Instant
import com.gallalor.renvozo.model.OffsetDateTimeSerializer
import com.gallalor.renvozo.model.UUIDSerializer
import kotlinx.serialization.Serializable
import java.util.UUID

/**
 * Device enhancement data record
 */
@Serializable
class DeviceEnhanceDataEntity (
    val id: Int,
    val currentName: String? = null,
    val patchedName: String,
    val currentManufacturer: String? = null,
    val patchedManufacturer: String,
    val currentDeviceId: Int,
    @Serializable(OffsetDateTimeSerializer::class)
    val lastChanged: Instant? = null,
    @Serializable(UUIDSerializer::class)
    val lastChangedBy: UUID? = null
)
