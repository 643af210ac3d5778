/*
 * Serializable payload pairing a list of origin DeviceEntry records with one enhanced entry.
 */
package com.gallalor.mobile.payload

import kotlinx.serialization.Serializable

@Serializable
data class DeviceEnhancementPayload (
    val origins: List<DeviceEntry>,
    val enhanced: DeviceEntry
)
