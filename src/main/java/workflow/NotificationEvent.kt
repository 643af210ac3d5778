/*
 * The sealed parent allows only these six objects as notification events, so a when over them can
 * be exhaustive; each sends no properties.
 */
package workflow

import com.gallalor.appsshared.core.analytics.AnalyticsEvent

/** The analytics events of the notification screen: which state of the app it showed. */
sealed class NotificationEvent : AnalyticsEvent(emptyMap())

object AppStateFetched : NotificationEvent()
object DeviceNotEligible : NotificationEvent()
object OsNotEligible : NotificationEvent()
object AppNotEligible : NotificationEvent()
object AppBlocked : NotificationEvent()
object AppNotReady : NotificationEvent()
