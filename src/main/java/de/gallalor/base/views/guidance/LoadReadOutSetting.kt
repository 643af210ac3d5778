/*
 * Loads the stored read_out flag into ttsEnabled, treating an absent value as false.
 */
package de.gallalor.base.views.guidance

suspend fun GuidanceActivity.loadReadOutSetting() {
    this.ttsEnabled = this.settingsStore.getBooleanValue("read_out") ?: false
}
