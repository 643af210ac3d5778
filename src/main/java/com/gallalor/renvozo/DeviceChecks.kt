/*
 * Checks screen dimensions regardless of orientation, because both checks compare the larger and
 * smaller sides. Each failure is reported as an analytics event through the injected tracker
 * before false is returned.
 */
package com.gallalor.renvozo

import com.gallalor.appsshared.core.analytics.Analytics as AnalyticsTracker
import com.gallalor.renvozo.service.RenvoZoAnalyticsEvent
import kotlin.math.max
import kotlin.math.min

class DeviceChecks(private val analytics: AnalyticsTracker) {

    fun checkAspectRatio(x: Int, y: Int): Boolean {
        val aspectRatio = max(x, y) .toDouble() / min(x, y)
        // For example, 2400x1080 gives about 2.22 and passes, while a square 1000x1000 gives 1.0
        // and fails.
        val result = aspectRatio in 1.2222222222222223..2.4444444444444446
        if (!result) {
            analytics.track(RenvoZoAnalyticsEvent.aspectRatioFailed(x, y))
        }
        return result
    }

    fun checkScreensize(x: Int, y: Int): Boolean {
        // For example, 1280x720 passes, while 1280x700 fails on the short side.
        val result = max(x, y) >= 1000 && min(x, y) >= 720
        if (!result) {
            analytics.track(RenvoZoAnalyticsEvent.screenSizeFailed(x, y))
        }
        return result
    }
}
