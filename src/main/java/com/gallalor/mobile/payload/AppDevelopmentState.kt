/*
 * Serializable lifecycle states for an app.
 */
package com.gallalor.mobile.payload

import kotlinx.serialization.Serializable

/**
 * Renaming a constant changes its serialized string.
 */
@Serializable
enum class AppDevelopmentState { inDevelopment, inProduction, archived }
