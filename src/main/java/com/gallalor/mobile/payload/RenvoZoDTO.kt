/*
 * Carries a flat set of tuning values as one serializable record: recovery bounds, marker
 * detection limits, blur and threshold settings, overlay size, retry and iteration counts, and a
 * marker table.
 */
package com.gallalor.mobile.payload

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails when any key is absent. Key names must match exactly,
 * including "max_Angle" with its capital A, and the bare "safezone" and "markers". The nested
 * markers map takes integer outer keys, which JSON carries as strings.
 */
@Serializable
data class RenvoZoDTO (
    @SerialName("min_recovery") val minRecovery: Float,
    @SerialName("max_recovery") val maxRecovery: Float,
    @SerialName("max_cv") val maxCv: Float,
    @SerialName("max_Angle") val maxAngle: Float,
    @SerialName("min_known_markers_detected") val minKnownMarkersDetected: Int,
    @SerialName("marker_size_offset_percentage")val markerSizeOffsetPercentage: Float,
    @SerialName("marker_size")val markerSize: Int,
    @SerialName("marker_position_offset")val markerPositionOffset: Int,
    @SerialName("blur_kernel_size")val blurKernelSize: Int,
    @SerialName("min_threshold_sigma")val minThresholdSigma: Float,
    @SerialName("magnitude_intensifier")val magnitudeIntensifier: Float,
    val safezone: Int,
    @SerialName("overlay_width")val overlayWidth: Int,
    @SerialName("overlay_height")val overlayHeight: Int,
    @SerialName("flicker_hotspot_count")val flickerHotspotCount :Int,
    @SerialName("retry_count")val retryCount: Int,
    @SerialName("iteration_count")val iterationCount: Int,
    val markers: Map<Int, Map<String, Int>>
)
