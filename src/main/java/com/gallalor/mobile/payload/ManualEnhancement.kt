/*
 * Serializable record of affected devices, the patched name and manufacturer, and cache
 * identifiers.
 */
package com.gallalor.mobile.payload

import kotlinx.serialization.Serializable

@Serializable
data class ManualEnhancement(
    val affectedDevices: List<DeviceEntry>,
    val patchedName: String,
    val patchedManufacturer: String,
    val cacheIdentifiers: List<String>,
)
