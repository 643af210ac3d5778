/*
 * Serializable description of an operating system as an id, a type string and three version
 * numbers (major, minor, patch).
 */
package com.gallalor.mobile.payload

import kotlinx.datetime.Instant
import com.gallalor.renvozo.model.OffsetDateTimeSerializer
import com.gallalor.renvozo.model.UUIDSerializer
import kotlinx.serialization.Serializable
import java.util.UUID

/**
 * lastChanged and lastChangedBy default to null, so decoded input may leave out either one.
 */
@Serializable
data class OperatingSystemPayload(
    val id: Int,
    val type: String,
    val major: Int,
    val minor: Int,
    val patch: Int,
    @Serializable(OffsetDateTimeSerializer::class)
    val lastChanged: Instant? = null,
    @Serializable(UUIDSerializer::class)
    val lastChangedBy: UUID? = null
)
