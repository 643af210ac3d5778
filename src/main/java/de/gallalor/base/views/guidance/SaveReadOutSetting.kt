/*
 * Saves the current ttsEnabled value under the read_out key in settingsStore.
 */
package de.gallalor.base.views.guidance

suspend fun GuidanceActivity.saveReadOutSetting() {
    this.settingsStore.setBoolean("read_out", this.ttsEnabled)
}
