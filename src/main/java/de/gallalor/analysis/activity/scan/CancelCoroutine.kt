package de.gallalor.analysis.activity.scan

import com.gallalor.appsshared.utils.SettingsStore

/**
 * Removes the stored questionnaire database id
 */
suspend fun cancelQuestionnaire() {
    // Deleting the key means later reads find no stored questionnaire id.
    SettingsStore.delete("questionnaireDatabaseId")
}
