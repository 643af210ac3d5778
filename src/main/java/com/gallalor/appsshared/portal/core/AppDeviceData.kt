/*
 * Serializable pairing of an app payload with its device, each required when decoding.
 */
package com.gallalor.appsshared.portal.core

import kotlinx.serialization.Serializable

@Serializable
data class AppDeviceData(
    val app: AppPayload,
    val device: Device,
)
