/*
 * Loads the onboarding flags from SettingsStore into BaseAppState, treats a missing key as false,
 * and sets configurationLoaded once all of them are read. For bootstrapped and questionnaire_set
 * it also launches a write-back in scope that stores the loaded value only when it differs from
 * the stored one. persistFlag and syncBootstrapped use the same compare-then-write.
 */
package de.gallalor.base.service

import com.gallalor.appsshared.utils.SettingsStore
import kotlinx.coroutines.launch

internal suspend fun BaseAppState.bootstrap() {
    // A missing key reads as null and becomes false, so the launched check sees null != false and
    // stores false.
    val bootstrappedValue = SettingsStore.getBooleanValue("bootstrapped") ?: false
    bootstrapped = bootstrappedValue
    scope.launch {
        if (SettingsStore.getBooleanValue("bootstrapped") != bootstrappedValue) {
            SettingsStore.setBoolean("bootstrapped", bootstrappedValue)
        }
    }
    customized = SettingsStore.getBooleanValue("customized") ?: false

    val questionnaireSet =
        SettingsStore.getBooleanValue("questionnaire_set") ?: false
    this.questionnaireSet = questionnaireSet
    scope.launch {
        if (SettingsStore.getBooleanValue("questionnaire_set") != questionnaireSet) {
            SettingsStore.setBoolean("questionnaire_set", questionnaireSet)
        }
    }
    welcomeCompleted = SettingsStore.getBooleanValue("welcome_completed") ?: false
    pinCreated = SettingsStore.getBooleanValue("pin_created") ?: false
    configurationLoaded = true
}

/** Saves an onboarding flag in the background, written only when it differs from the stored one. */
fun BaseAppState.persistFlag(key: String, value: Boolean) {
    scope.launch {
        if (SettingsStore.getBooleanValue(key) != value) {
            SettingsStore.setBoolean(key, value)
        }
    }
}

/** Saves the bootstrapped flag that route() sets once the set-up is through. */
internal suspend fun syncBootstrapped(value: Boolean) {
    if (SettingsStore.getBooleanValue("bootstrapped") != value) {
        SettingsStore.setBoolean("bootstrapped", value)
    }
}
