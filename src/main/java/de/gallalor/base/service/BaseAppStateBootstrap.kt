package de.gallalor.base.service

import com.gallalor.appsshared.utils.SettingsStore
import kotlinx.coroutines.launch

/**
 * A missing "bootstrapped" or "questionnaire_set" value counts as false, and the launched
 * coroutines then write that false back so the stored value is always present afterwards.
 */
internal suspend fun BaseAppState.bootstrap() {
    val bootstrappedValue = SettingsStore.getBooleanValue("bootstrapped") ?: false
    bootstrapped = bootstrappedValue
    // The write runs in scope without being awaited, so this function returns before the stored
    // value is updated.
    scope.launch {
        if (SettingsStore.getBooleanValue("bootstrapped") != bootstrappedValue) {
            SettingsStore.setBoolean("bootstrapped", bootstrappedValue)
        }
    }
    onboardingDone = SettingsStore.getBooleanValue("customized") ?: false

    val questionnaireSet =
        SettingsStore.getBooleanValue("questionnaire_set") ?: false
    scope.launch {
        if (SettingsStore.getBooleanValue("questionnaire_set") != questionnaireSet) {
            SettingsStore.setBoolean("questionnaire_set", questionnaireSet)
        }
    }
}
