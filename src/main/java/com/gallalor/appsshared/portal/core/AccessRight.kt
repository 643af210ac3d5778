/*
 * Serializable access right; a missing `to` decodes as null, and `from` may be reassigned.
 */
package com.gallalor.appsshared.portal.core

import kotlinx.serialization.Serializable

@Serializable
data class AccessRight(
    val id: String,
    var from: String,
    val to: String? = null,
    val testTypeLabel: String
)
