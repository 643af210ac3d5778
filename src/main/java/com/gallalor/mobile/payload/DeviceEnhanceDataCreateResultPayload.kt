package com.gallalor.mobile.payload

import kotlinx.serialization.Serializable

/**
 * POST result for device enhancement data
 *
 * @property countAddedDeviceEnhancements Count of the added/created records.
 * @property countAddedDeviceIdentifierEnhancements Count of the added/created record identifiers.
 * @property conflictingIdentifiers Identifiers which were in conflict.
 * @property unmatchedDbIdentifiers Identifiers which could not be matched to the database.
 *
 */
@Serializable
data class DeviceEnhanceDataCreateResultPayload(
    val countAddedDeviceEnhancements: Int,
    val countAddedDeviceIdentifierEnhancements: Int,
    val conflictingIdentifiers: Set<String>,
    val unmatchedDbIdentifiers: List<String>
)
