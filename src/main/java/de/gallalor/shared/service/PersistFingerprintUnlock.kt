/*
 * Saves the fingerprint unlock flag; a missing stored value counts as different, so false is still
 * written.
 */
package de.gallalor.shared.service

internal suspend fun AndroidAppState.persistFingerprintUnlock(value: Boolean) {
    val currentStored = settingsStore.getBooleanValue("fingerprint")
    if (currentStored != value) {
        settingsStore.setBoolean("fingerprint", value)
    }
}
