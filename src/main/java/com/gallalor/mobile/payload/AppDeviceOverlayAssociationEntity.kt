/*
 * Serializable link record tying an app, identified by UUID, to a device and an overlay,
 * identified by integer ids, with the link's state and optional change-tracking fields.
 */
package com.gallalor.mobile.payload

import com.gallalor.renvozo.model.OffsetDateTimeSerializer
import com.gallalor.renvozo.model.UUIDSerializer
import kotlinx.datetime.Instant
import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * appId and lastChangedBy go through the custom UUID serializer, while deviceId and overlayId stay
 * plain integers; both audit fields default to null.
 */
@Serializable
data class AppDeviceOverlayAssociationEntity(
    @Serializable(with = UUIDSerializer::class)
    val appId: UUID,

    val deviceId: Int,

    val overlayId: Int,

    val state: OverlayAssociationDevelopmentState,

    @Serializable(with = OffsetDateTimeSerializer::class)
    val lastChanged: Instant? = null,

    @Serializable(with = UUIDSerializer::class)
    val lastChangedBy: UUID? = null,
)
