/*
 * Serializable payload for one marker, which holds an integer value at x and y coordinates and is
 * linked to another record through renvoZoId.
 */
package com.gallalor.mobile.payload

import kotlinx.datetime.Instant
import com.gallalor.renvozo.model.OffsetDateTimeSerializer
import com.gallalor.renvozo.model.UUIDSerializer
import java.util.UUID
import kotlinx.serialization.Serializable

@Serializable
data class CalculatedRenvoZoMarkerEntity(
    val id: Int,
    val renvoZoId: Int,
    val value: Int,
    val x: Int,
    val y: Int,
    @Serializable(OffsetDateTimeSerializer::class)
    val lastChanged: Instant? = null,
    @Serializable(UUIDSerializer::class)
    val lastChangedBy: UUID? = null,
)
