/*
 * Restores app state from the settings store at startup, treating missing boolean flags as false
 * and a missing active test id as null. The camera check id and the patient-id-set flag are
 * written back in coroutines launched on scope, only when the stored value differs from the
 * defaulted one, so a missing entry ends up stored explicitly as 0 or false.
 */
package de.gallalor.shared.service

import kotlinx.coroutines.launch

internal suspend fun AndroidAppState.startup() {
    val storedFingerprintUnlock = settingsStore.getBooleanValue("fingerprint")
    setFingerprintUnlock(storedFingerprintUnlock ?: false)

    val storedActiveTestId = settingsStore.getLongValue("activeTestId")
    setActiveTestId(storedActiveTestId)

    val storedDbMigrated = settingsStore.getBooleanValue("dbMigrated")
    setDbMigrated(storedDbMigrated ?: false)

    val storedCameraCheckId = settingsStore.getLongValue("cameraCheckId")
    val cameraCheckIdToStore = storedCameraCheckId ?: 0L
    // Example: with no stored id, cameraCheckIdToStore is 0L; the launched read returns null,
    // which is not equal to 0L, so 0 is written.
    scope.launch {
        val currentStored = settingsStore.getLongValue("cameraCheckId")
        if (currentStored != cameraCheckIdToStore) {
            settingsStore.setLong("cameraCheckId", cameraCheckIdToStore)
        }
    }

    val storedCameraCheckPassed = settingsStore.getBooleanValue("cameraCheckPassed")
    setCameraFunctional(storedCameraCheckPassed ?: false)

    // Same write-back as the camera check id: an absent flag becomes a stored false.
    val patientIdSetValue = settingsStore.getBooleanValue(patientIdSetKey) ?: false
    scope.launch {
        val currentStored = settingsStore.getBooleanValue(patientIdSetKey)
        if (currentStored != patientIdSetValue) {
            settingsStore.setBoolean(patientIdSetKey, patientIdSetValue)
        }
    }

    // The stored patient id is read, but its value is not used here
    settingsStore.getStringValue(patientIdKey)
}
