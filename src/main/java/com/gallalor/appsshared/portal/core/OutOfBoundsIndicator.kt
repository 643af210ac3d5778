/*
 * Each constant's value string equals its own name, so either form identifies it.
 */
package com.gallalor.appsshared.portal.core

enum class OutOfBoundsIndicator(val value: String) {
    TOO_HIGH("TOO_HIGH"),
    TOO_LOW("TOO_LOW")
}
