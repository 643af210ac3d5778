package de.gallalor.base.views.settings

import com.gallalor.appsshared.utils.SettingsStore

/**
 * Persists the read-out preference of [activity].
 */
suspend fun save(activity: CustomizationSettingsActivity) {
    // Writes the in-memory flag as it stands, so calling this before the stored value has loaded
    // stores false.
    SettingsStore.setBoolean("read_out", activity.readOutEnabled)
}
