package analytics

import com.gallalor.appsshared.core.analytics.AnalyticsEvent

/** Tracked when the launch screen hands on to the routing screen. */
object LaunchEvent : AnalyticsEvent(emptyMap())
