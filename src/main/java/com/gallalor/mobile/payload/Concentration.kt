package com.gallalor.mobile.payload

import kotlinx.serialization.Serializable

/**
 * How a batch turns a band signal into a concentration: the four calibration parameters and the
 * range of valid results.
 */
@Serializable
data class Concentration(
    val calibrationParamA: Double,
    val calibrationParamB: Double,
    val calibrationParamC: Double,
    val calibrationParamD: Double,
    val min: Double,
    val max: Double,
)
