/*
 * Serializable record saying whether the app with a given UUID is enabled on a given
 * operating-system id.
 */
package com.gallalor.mobile.payload

import kotlinx.datetime.Instant
import com.gallalor.renvozo.model.OffsetDateTimeSerializer
import com.gallalor.renvozo.model.UUIDSerializer
import kotlinx.serialization.Serializable
import java.util.UUID

/**
 * Both audit fields default to null, so decoded input may omit them.
 */
@Serializable
data class OperatingSystemEnablementPayload(
    val osId: Int,
    @Serializable(UUIDSerializer::class)
    val appId: UUID,
    val enabled: Boolean,
    @Serializable(OffsetDateTimeSerializer::class)
    val lastChanged: Instant? = null,
    @Serializable(UUIDSerializer::class)
    val lastChangedBy: UUID? = null
)
