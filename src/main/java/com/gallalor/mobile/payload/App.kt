/*
 * Holds a pair of double bounds, read from and written to the snake_case keys min_value and
 * max_value.
 */
package com.gallalor.mobile.payload

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class App(
    @SerialName(value = "min_value")
    val minValue: Double,
    @SerialName(value = "max_value")
    val maxValue: Double,
)
