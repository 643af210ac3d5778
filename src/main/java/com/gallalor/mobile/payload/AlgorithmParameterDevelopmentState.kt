/*
 * Names the development stages a parameter can be in, serialized by constant name.
 */
package com.gallalor.mobile.payload

import kotlinx.serialization.Serializable

@Serializable
enum class AlgorithmParameterDevelopmentState {
    inDevelopment,
    inProduction,
    archived,
}
