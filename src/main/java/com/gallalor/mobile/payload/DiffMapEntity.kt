/*
 * Serializable holder of three string-to-string maps from a diff, which converts into a
 * DiffMapPayload.
 */
package com.gallalor.mobile.payload

import kotlinx.serialization.Serializable
import util.toDiffEntries

@Serializable
data class DiffMapEntity(
    val leftOnly: Map<String, String>,
    val rightOnly: Map<String, String>,
    val differing: Map<String, String>,
) {
    /**
     * Each map is converted on its own by toDiffEntries, and the field names carry over one to
     * one.
     */
    fun toPayload(): DiffMapPayload = DiffMapPayload(
        leftOnly = leftOnly.toDiffEntries(),
        rightOnly = rightOnly.toDiffEntries(),
        differing = differing.toDiffEntries(),
    )
}
