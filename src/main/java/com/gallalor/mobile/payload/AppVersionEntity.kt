package com.gallalor.mobile.payload

import B8.d_2
import com.gallalor.renvozo.model.OffsetDateTimeSerializer
import com.gallalor.renvozo.model.UUIDSerializer
import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * The two timestamps and lastChangedBy default to null and may be absent;
 * operatingSystemDisablement has no default, so its key must appear.
 */
@Serializable
data class AppVersionEntity (
	val id: Int,
	@Serializable(UUIDSerializer::class) val appId: UUID,
	val major: Int,
	val minor: Int,
	val patch: Int,
	val enabled : Boolean,
	@Serializable(OffsetDateTimeSerializer::class) val allowAppleDevicesUntil: d_2? = null,
	val operatingSystemDisablement: String?,
	@Serializable(OffsetDateTimeSerializer::class) val lastChanged: d_2? = null,
	@Serializable(UUIDSerializer::class) val lastChangedBy: UUID? = null,
)
