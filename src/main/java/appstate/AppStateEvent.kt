/*
 * Each reason is a singleton object in a sealed hierarchy, so a when over AppStateEvent can be
 * exhaustive. Every event passes an empty parameter map to AnalyticsEvent.
 */
package appstate

import com.gallalor.appsshared.core.analytics.AnalyticsEvent

/** The analytics events of the app state fetch: why the backend found the app not eligible. */
sealed class AppStateEvent : AnalyticsEvent(emptyMap())

/**
 * BackgroundState below extends AnalyticsEvent directly and is not one of these cases.
 */
object UnknownAppStateError : AppStateEvent()
object VersionNotEnabled : AppStateEvent()
object DeviceNotEnabled : AppStateEvent()
object OsNotEnabled : AppStateEvent()
object BlacklistEntryExists : AppStateEvent()
object AppNotFound : AppStateEvent()
object UserStateInvalid : AppStateEvent()

/** The app went to the background (app.lifecycle.BackgroundChecker). */
object BackgroundState : AnalyticsEvent(emptyMap())
