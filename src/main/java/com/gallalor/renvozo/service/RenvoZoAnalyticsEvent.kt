/*
 * Defines the device qualification's analytics events as one sealed family. The plain outcomes are
 * singletons with no properties. The eligibility failures are classes that turn their measured
 * values into the string map passed to AnalyticsEvent.
 */
package com.gallalor.renvozo.service

import com.gallalor.appsshared.core.analytics.AnalyticsEvent

/**
 * The device qualification's analytics events: the eligibility checks, the overlay adjustment
 * ("quali") and the two validation steps. The event name is the class name made readable.
 */
@Suppress("ClassName")
sealed class RenvoZoAnalyticsEvent(properties: Map<String, String> = emptyMap()) : AnalyticsEvent(properties) {
    object validationStepOneFailed : RenvoZoAnalyticsEvent()
    object validationStepTwoFailed : RenvoZoAnalyticsEvent()
    object validationCanceled : RenvoZoAnalyticsEvent()
    object validationPassed : RenvoZoAnalyticsEvent()
    object qualiCanceled : RenvoZoAnalyticsEvent()
    object qualiPassed : RenvoZoAnalyticsEvent()
    object qualiFailed : RenvoZoAnalyticsEvent()

    /**
     * Sizes are joined as width x height: requesting 1920 by 1080 and getting 1280 by 720 gives
     * requested "1920x1080" and actual "1280x720".
     */
    class cameraResolutionDifferentQuali(requestedWidth: Int, requestedHeight: Int, width: Int, height: Int) :
        RenvoZoAnalyticsEvent(mapOf("requested" to "${requestedWidth}x$requestedHeight", "actual" to "${width}x$height"))

    class cameraResolutionFailed(resolutions: String) : RenvoZoAnalyticsEvent(mapOf("resolutions" to resolutions))

    /**
     * Numbers are turned into strings because the property map holds only strings.
     */
    class aspectRatioFailed(width: Int, height: Int) : RenvoZoAnalyticsEvent(mapOf("width" to "$width", "height" to "$height"))

    class screenSizeFailed(width: Int, height: Int) : RenvoZoAnalyticsEvent(mapOf("width" to "$width", "height" to "$height"))
}
