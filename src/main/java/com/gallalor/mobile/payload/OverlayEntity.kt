/*
 * Holds one overlay record as a serializable value, with its timestamps and identifiers converted
 * by the renvozo model serializers named on each property.
 */
package com.gallalor.mobile.payload

import kotlinx.datetime.Instant
import com.gallalor.renvozo.model.OffsetDateTimeSerializer
import com.gallalor.renvozo.model.UUIDSerializer
import kotlinx.serialization.Serializable
import java.util.UUID

/**
 * Only lastChanged and lastChangedBy have defaults, so only they may be left out when decoding;
 * name and cameraType accept null but still need a key present.
 */
@Serializable
data class OverlayEntity(
    val id: Int,
    val posX: Int,
    val posY: Int,
    val scale: Float,
    @Serializable(with = OffsetDateTimeSerializer::class)
    val modified: Instant,
    val name: String?,
    val exposure: Int,
    @Serializable(with = UUIDSerializer::class)
    val tenantId: UUID,
    @Serializable(with = OffsetDateTimeSerializer::class)
    val lastChanged: Instant? = null,
    @Serializable(with = UUIDSerializer::class)
    val lastChangedBy: UUID? = null,
    val useCameraX: Boolean,
    val cameraType: String?
)
