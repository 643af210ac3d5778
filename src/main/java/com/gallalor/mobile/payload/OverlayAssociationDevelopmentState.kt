/*
 * Serialized by constant name, so backend values must match these spellings exactly.
 */
package com.gallalor.mobile.payload

import kotlinx.serialization.Serializable

/**
 * Development state of an association of an app with a device overlay.
 */
@Serializable
enum class OverlayAssociationDevelopmentState {
    inDevelopment,
    inProduction,
    archived,
}
