/*
 * Serializable batch kinds, encoded by constant names such as cameraCheck1.
 */
package com.gallalor.mobile.payload

import kotlinx.serialization.Serializable

@Serializable
enum class BatchType(){
    test,
    cameraCheck1,
    cameraCheck2,
    chambers,
    directChamber,
    device
}
