/*
 * Writes the customized flag to SettingsStore only when the stored value differs from the
 * argument.
 */
package de.gallalor.base.service

import com.gallalor.appsshared.utils.SettingsStore

internal suspend fun BaseAppState.syncCustomized(customized: Boolean) {
    if (SettingsStore.getBooleanValue("customized") !=
        customized
    ) {
        SettingsStore.setBoolean("customized", customized)
    }
}
