package com.gallalor.mobile.payload

import com.gallalor.renvozo.model.OffsetDateTimeSerializer
import com.gallalor.renvozo.model.UUIDSerializer
import kotlinx.datetime.Instant
import java.util.UUID
import kotlinx.serialization.Serializable

/*
* Serializable payload holding the calculated device qualification thresholds and parameters.
*/
@Serializable
data class CalculatedRenvoZoEntity(
    val id: Int,
    @Serializable(with = UUIDSerializer::class)
    val appId: UUID,
    val minRecovery: Float,
    val maxRecovery: Float,
    val maxCV: Float,
    val maxAngle: Float,
    val minDetectedMarkers: Int,
    val markerSizeOffsetPercentage: Float,
    val markerSize: Int,
    val markerPositionOffset: Int,
    val blurKernelSize: Int,
    val minThresholdSigma: Float,
    val magnitudeIntensifier: Float,
    val safeZone: Int,
    val overlayWidth: Int,
    val overlayHeight: Int,
    val flickerHotspotCount: Int,
    val retryCount: Int,
    val iterationCount: Int,
    @Serializable(with = OffsetDateTimeSerializer::class)
    val lastChanged: Instant? = null,
    @Serializable(with = UUIDSerializer::class)
    val lastChangedBy: UUID? = null
)
