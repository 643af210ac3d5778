/*
 * Resets the stored "appstate_fetched" setting to zero.
 */
package com.gallalor.appsshared.persistence.db

import com.gallalor.appsshared.utils.SettingsStore

internal suspend fun checkOldDatabase() {
    SettingsStore.setLong("appstate_fetched", 0)
}
