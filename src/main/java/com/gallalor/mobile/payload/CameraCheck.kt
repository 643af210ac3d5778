/*
 * Serializable pair of nullable doubles: an expected concentration and its delta.
 */
package com.gallalor.mobile.payload

import kotlinx.serialization.Serializable

@Serializable
data class CameraCheck(
    val expectedConcentration: Double?,
    val concentrationDelta: Double?,
)
