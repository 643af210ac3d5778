package diff

import kotlinx.serialization.Serializable

/**
 * One entry of a comparison of two key/value maps.
 */
@Serializable
data class DiffEntry(val key: String, val value: String)
