/*
 * Serializable device record keyed by deviceId, with no change-tracking fields, unlike
 * DeviceEntity.
 */
package com.gallalor.mobile.payload

import kotlinx.serialization.Serializable

@Serializable
data class DeviceEntry (
    val deviceId: Int,
    val name: String,
    val manufacturer: String,
    val identifiers: List<String>,
)
