package com.gallalor.mobile.payload

import B8.d_2
import com.gallalor.renvozo.model.OffsetDateTimeSerializer
import com.gallalor.renvozo.model.UUIDSerializer
import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * lastChanged and lastChangedBy default to null, so decoding accepts input without them; both use
 * custom serializers.
 */
@Serializable
data class CalculatedRenvoZoMarkerEntity(
    val id: Int,
    val renvoZoId: Int,
    val value: Int,
    val x: Int,
    val y: Int,
    @Serializable(OffsetDateTimeSerializer::class)
    val lastChanged: d_2? = null,
    @Serializable(UUIDSerializer::class)
    val lastChangedBy: UUID? = null,
)
