/*
 * Resets the stored settings by calling SettingsStore.clear from a suspending context.
 */
package de.gallalor.base.service

import com.gallalor.appsshared.utils.SettingsStore

internal suspend fun BaseAppState.resetSettings() {
    SettingsStore.clear()
}
