/*
 * Serializable data holder pairing a required integer cMinSignal with five optional Double
 * thresholds.
 */
package com.gallalor.mobile.payload

import kotlinx.serialization.Serializable

/**
 * Decoding fails if cMinSignal is absent, since it is non-null without a default.
 */
@Serializable
data class Metrics(
    val cMinSignal: Int,
    val blurrynessThreshold: Double?,
    val reflectanceThreshold: Double?,
    val gradientThreshold: Double?,
    val brightnessTopThreshold: Double?,
    val brightnessBottomThreshold: Double?,
)
