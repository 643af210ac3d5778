/*
 * Lists the kinds of counted scan for serialization.
 */
package com.gallalor.selroza.payload

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * What a counted scan was: a test, a camera check (at setup or from the settings) or a device
 * qualification.
 */
@Serializable
enum class ScanType {
    /**
     * Serialized by name, so renaming a constant changes the stored value.
     */
    test, cameraCheck, settingsCameraCheck, deviceQualification;

    companion object {
        /**
         * Built once on first use and exposed to Java as a static field.
         */
        @JvmField
        val cachedSerializer: Lazy<KSerializer<ScanType>> = lazy { serializer() }
    }
}
