/*
 * Saves the dbMigrated flag, writing only when the stored value differs.
 */
package de.gallalor.shared.service

internal suspend fun AndroidAppState.persistDbMigrated(value: Boolean) {
    val currentStored = settingsStore.getBooleanValue("dbMigrated")
    if (currentStored != value) {
        settingsStore.setBoolean("dbMigrated", value)
    }
}
