/*
 * Serializable device record whose two OS fields use snake_case names in the serialized form.
 */
package com.gallalor.appsshared.portal.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Device(
    val identifier: String,
    @SerialName("os_type")
    val osType: String,
    @SerialName("os_version")
    val osVersion: String
)
