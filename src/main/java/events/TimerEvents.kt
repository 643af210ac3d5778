package events

import com.gallalor.appsshared.core.analytics.AnalyticsEvent

/** The timer screen was opened. */
class TimerStartEvent : AnalyticsEvent(emptyMap())

/** The user left the timer screen, deleting the running timer. */
class TimerExitEvent : AnalyticsEvent(emptyMap())
