/*
 * Saves the active test id: null deletes the key; otherwise the id is written only if it differs
 * from the stored one.
 */
package de.gallalor.shared.service

internal suspend fun AndroidAppState.persistActiveTestId(testId: Long?) {
    if (testId == null) {
        settingsStore.delete("activeTestId")
    } else {
        val currentStored = settingsStore.getLongValue("activeTestId")
        if (currentStored != testId) {
            settingsStore.setLong("activeTestId", testId)
        }
    }
}
