/*
 * Serializable record of four mutable Double scores, encodable through kotlinx.serialization.
 */
package com.gallalor.appsshared.portal.core

import kotlinx.serialization.Serializable

@Serializable
data class Metrics (
    var blurryness: Double,
    var brightness: Double,
    var reflectance: Double,
    var gradientness: Double
)
