package com.gallalor.mobile.payload

import B8.d_2
import com.gallalor.renvozo.model.OffsetDateTimeSerializer
import com.gallalor.renvozo.model.UUIDSerializer
import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * lastChanged and lastChangedBy default to null, so input may omit them; not a data class, so
 * equality is by reference.
 */
@Serializable
class DeviceIdentifierEnhanceDataEntity(
    val identifier: String,
    val deviceEnhanceDataId: Int,
    @Serializable(with = OffsetDateTimeSerializer::class)
    val lastChanged: d_2? = null,
    @Serializable(with = UUIDSerializer::class)
    val lastChangedBy: UUID? = null
)
