/*
 * Represents one version of an app as a major, minor and patch number with an enabled flag and
 * change-tracking fields, using custom serializers for UUIDs and timestamps.
 */
package com.gallalor.mobile.payload

import kotlinx.datetime.Instant
import com.gallalor.renvozo.model.OffsetDateTimeSerializer
import com.gallalor.renvozo.model.UUIDSerializer
import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * The three defaulted fields may be left out when decoding, but operatingSystemDisablement has no
 * default despite being nullable.
 */
@Serializable
data class AppVersionEntity (
	val id: Int,
	@Serializable(UUIDSerializer::class) val appId: UUID,
	val major: Int,
	val minor: Int,
	val patch: Int,
	val enabled : Boolean,
	@Serializable(OffsetDateTimeSerializer::class) val allowAppleDevicesUntil: Instant? = null,
	val operatingSystemDisablement: String?,
	@Serializable(OffsetDateTimeSerializer::class) val lastChanged: Instant? = null,
	@Serializable(UUIDSerializer::class) val lastChangedBy: UUID? = null,
)
