/*
 * Serializable request body carrying the app's identity (numeric id or UUID, both optional), its
 * version and a device description, with snake_case JSON keys set by SerialName.
 */
package com.gallalor.mobile.payload

import com.gallalor.renvozo.model.UUIDSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import java.util.UUID

/**
 * appId and appUuid default to null, so decoding accepts JSON without them; appVersion and device
 * have no default and must be present.
 */
@Serializable
data class AppStateRequest(
    @SerialName("app_id")
    val appId: Int? = null,
    @SerialName("app_uuid") @Serializable(with = UUIDSerializer::class)
    val appUuid: UUID? = null,
    @SerialName("app_version")
    val appVersion: String,
    val device: DeviceDTO
) {
    @Serializable
    data class DeviceDTO(
        val identifier: String,
        @SerialName("os_type")
        val osType: OsType,
        @SerialName("os_version")
        val osVersion: String
    )
}
