/*
 * Pairs each error key of the app state call with the message that identifies it; for every entry
 * except DeviceUnknown the message is the key itself.
 */
package com.gallalor.appsshared.backend

/**
 * The errors that the backend's app state call answers with: `code` is the error key of the
 * response (in lower case), `message` the text that the app state screens match.
 */
enum class AppStateAPIExceptionType(val code: String, val message: String) {
    AppVersionNotEnabled("appversion_not_enabled", "appversion_not_enabled"),
    DeviceNotEnabled("device_not_enabled", "device_not_enabled"),
    /**
     * This is the one entry whose message is a sentence, so matching it by message needs that
     * exact text.
     */
    DeviceUnknown("device_unknown", "Device unknown and device quali disabled"),
    OsNotEnabled("os_not_enabled", "os_not_enabled"),
    BlacklistEntryExists("blacklist_entry_exists", "blacklist_entry_exists"),
    AppNotFound("app_not_found", "app_not_found"),
    UserStateInvalid("user_state_invalid", "user_state_invalid"),
}
