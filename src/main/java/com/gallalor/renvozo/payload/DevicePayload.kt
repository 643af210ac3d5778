/*
 * Serializable device record; only marketingName may be null or reassigned.
 */
package com.gallalor.renvozo.payload

import kotlinx.serialization.Serializable

@Serializable
data class DevicePayload(
    val id: Int,
    val manufacturer: String,
    val model: String,
    var marketingName: String?
)
