/*
 * Holds three boolean sort flags, which kotlinx.serialization encodes and decodes as fields with
 * these names.
 */
package com.gallalor.appsshared.portal.core

import kotlinx.serialization.Serializable

@Serializable
data class Sort(
    val sorted: Boolean,
    val unsorted: Boolean,
    val empty: Boolean
)
