/*
 * Both pages are singleton events with no parameters, each sending an empty property map.
 */
package tracking

import com.gallalor.appsshared.core.analytics.AnalyticsEvent

/** The analytics events of the camera check: its start page and its result page were shown. */
sealed class CameraCheckPage : AnalyticsEvent(emptyMap()) {
    object Start : CameraCheckPage()
    object Result : CameraCheckPage()
}
