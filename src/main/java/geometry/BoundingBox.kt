package geometry

import kotlinx.serialization.Serializable

/**
 * The image quality measures of one scan that a history row keeps in its metrics column (as JSON),
 * in the order that their callers pass them.
 */
@Serializable
data class BoundingBox(
    val blurryness: Double,
    val brightness: Double,
    val reflectance: Double,
    val gradientness: Double,
)
