/*
 * Saves the camera check result, skipping the write when the stored value already matches.
 */
package de.gallalor.shared.service

internal suspend fun AndroidAppState.persistCameraFunctional(value: Boolean) {
    val currentStored = settingsStore.getBooleanValue("cameraCheckPassed")
    if (currentStored != value) {
        settingsStore.setBoolean("cameraCheckPassed", value)
    }
}
