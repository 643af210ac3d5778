/*
 * Logs each tracked event at INFO under the Analytics tag, unless the stored opt-out flag is set.
 */
package com.gallalor.appsshared.core.analytics

import com.gallalor.appsshared.core.configuration.appState.AppState
import com.gallalor.appsshared.utils.logging.Level
import logging.Logger

/**
 * The app's analytics tracker (the screens also name it analytics.Analytics, DeviceChecks
 * H4.AnalyticsTracker): each event goes to the app's log with its readable name and properties,
 * unless the user has opted out of analytics in the privacy settings (the default).
 */
class Analytics(private val appState: AppState) {
    fun track(event: AnalyticsEvent) {
        // The flag is checked on every call, so a change to it applies from the next event onward,
        // without a restart.
        if (appState.analyticsOptedOut) return
        Logger.log(Level.INFO, "Analytics", "${event.eventName} ${event.properties}")
    }
}
