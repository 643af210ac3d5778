/*
 * Serializable device record keyed by a numeric id, with optional fields recording the last
 * change.
 */
package com.gallalor.mobile.payload

import kotlinx.datetime.Instant
import com.gallalor.renvozo.model.OffsetDateTimeSerializer
import com.gallalor.renvozo.model.UUIDSerializer
import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * lastChanged and lastChangedBy default to null, so input that omits them still decodes; the named
 * custom serializers encode the Instant and UUID values.
 */
@Serializable
data class DeviceEntity (
    val id: Int,
    val name: String,
    val manufacturer: String,
    val identifiers: List<String>,
    @Serializable(with = OffsetDateTimeSerializer::class)
    val lastChanged: Instant?= null,
    @Serializable(with = UUIDSerializer::class)
    val lastChangedBy: UUID? = null
)
