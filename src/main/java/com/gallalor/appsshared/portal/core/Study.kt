/*
 * Serializable record requiring id and name; description falls back to null when missing from
 * decoded input.
 */
package com.gallalor.appsshared.portal.core

import kotlinx.serialization.Serializable

@Serializable
data class Study(
    val description: String? = null,
    val id: String,
    val name: String
)
