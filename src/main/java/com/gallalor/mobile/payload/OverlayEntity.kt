package com.gallalor.mobile.payload

import B8.d_2
import com.gallalor.renvozo.model.OffsetDateTimeSerializer
import com.gallalor.renvozo.model.UUIDSerializer
import kotlinx.serialization.Serializable
import java.util.UUID

/**
 * Only lastChanged and lastChangedBy have defaults, so they may be absent from input; every other
 * property, nullable or not, must appear. Timestamps and the tenant UUID need their custom
 * serializers.
 */
@Serializable
data class OverlayEntity(
    val id: Int,
    val posX: Int,
    val posY: Int,
    val scale: Float,
    @Serializable(with = OffsetDateTimeSerializer::class)
    val modified: d_2,
    val name: String?,
    val exposure: Int,
    @Serializable(with = UUIDSerializer::class)
    val tenantId: UUID,
    @Serializable(with = OffsetDateTimeSerializer::class)
    val lastChanged: d_2? = null,
    @Serializable(with = UUIDSerializer::class)
    val lastChangedBy: UUID? = null,
    val useCameraX: Boolean,
    val cameraType: String?
)
