/*
 * Serializable payload of three DiffEntry arrays; equals and hashCode are written by hand because
 * the data-class versions would compare the array references.
 */
package com.gallalor.mobile.payload

import diff.DiffEntry
import kotlinx.serialization.Serializable

@Serializable
data class DiffMapPayload(
    val leftOnly: Array<DiffEntry>,
    val rightOnly: Array<DiffEntry>,
    val differing: Array<DiffEntry>,
) {
    // Arrays are compared and hashed by content, not by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same class, so an instance of a subclass never equals this one.
        if (javaClass != other?.javaClass) return false
        other as DiffMapPayload
        if (!leftOnly.contentEquals(other.leftOnly)) return false
        if (!rightOnly.contentEquals(other.rightOnly)) return false
        return differing.contentEquals(other.differing)
    }

    override fun hashCode(): Int {
        var result = leftOnly.contentHashCode()
        // Folding with 31 keeps field order significant, so swapping the leftOnly and rightOnly
        // contents usually changes the hash.
        result = 31 * result + rightOnly.contentHashCode()
        result = 31 * result + differing.contentHashCode()
        return result
    }
}
