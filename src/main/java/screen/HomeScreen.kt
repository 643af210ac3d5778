package screen

import com.gallalor.appsshared.core.analytics.AnalyticsEvent

/** The home screen was shown (tracked by HomeActivity when it is created). */
object HomeScreen : AnalyticsEvent(emptyMap())
