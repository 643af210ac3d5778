/*
 * Holds one serializable overlay test record for a device: offsets, scale, validation outcome,
 * attempt count, version strings, validation steps and timestamps; construction rejects records
 * whose app identifier rules fail.
 */
package com.gallalor.renvozo.payload

import com.gallalor.renvozo.model.OffsetDateTimeSerializer
import com.gallalor.renvozo.model.UUIDSerializer
import java.util.UUID
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

/**
 * Because appId and appUuid default to null, input may omit either one and still decode.
 */
@Serializable
data class OverlayPayload (
    val id: Int,
    val appId: Int? = null,
    @Serializable(with = UUIDSerializer::class) val appUuid: UUID? = null,
    val deviceId: Int,
    val appVersion: String,
    val exposureCompensation: Int,
    val translationX: Int,
    val translationY: Int,
    val scale: Double,
    val validationSuccessful: Boolean,
    val failedAttempts: Int,
    @Serializable(with = OffsetDateTimeSerializer::class) val testExecution: Instant,
    val renvoZoVersion: String,
    val renvoZoNativeVersion: String,
    val analysisVersion: String,
    val algoreVersion: String,
    val os: String,
    val osVersion: String,
    val validationSteps: List<ValidationStepPayload>,
    @Serializable(with = OffsetDateTimeSerializer::class) val created: Instant
) {
    // Exactly one of appId and appUuid identifies the app.
    init {
        // Both null throws IllegalArgumentException, also while decoding.
        require(appId != null || appUuid != null) {
            "either appId or appUuid must be non null!"
        }
        // appId=5 with appUuid null passes; setting both fails here.
        require(appId == null || appUuid == null) {
            "only one of appId or appUuid must be non null!"
        }
    }

}
