/*
 * Describes an entity record exchanged as a serializable payload, with the UUID fields and the
 * timestamp converted through custom serializers during encoding and decoding.
 */
package com.gallalor.mobile.payload

import kotlinx.datetime.Instant
import com.gallalor.renvozo.model.OffsetDateTimeSerializer
import com.gallalor.renvozo.model.UUIDSerializer
import kotlinx.serialization.Serializable
import java.util.UUID

/**
 * Because lastChanged and lastChangedBy have defaults, input lacking them decodes with null;
 * nothing checks that minValue is below maxValue.
 */
@Serializable
data class AppEntity(
    @Serializable(with = UUIDSerializer::class)
    val id: UUID,
    @Serializable(with = UUIDSerializer::class)
    val tenantId: UUID,
    val name: String,
    val unitKey: String,
    val minValue: Float,
    val maxValue: Float,
    val state: AppDevelopmentState,
    val oldId: Int?,
    @Serializable(with = OffsetDateTimeSerializer::class)
    val lastChanged: Instant? = null,
    @Serializable(with = UUIDSerializer::class)
    val lastChangedBy: UUID? = null,
)
