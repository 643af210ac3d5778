/*
 * Stores the overlay_camerax flag, writing only when the stored value differs from the requested
 * one.
 */
package com.ralrirex.smartest.vitd.service

import com.gallalor.appsshared.utils.SettingsStore

internal suspend fun overlayUseCameraX(value: Boolean){
    if (SettingsStore.getBooleanValue("overlay_camerax") != value) {
        SettingsStore.setBoolean("overlay_camerax", value)
    }
}
