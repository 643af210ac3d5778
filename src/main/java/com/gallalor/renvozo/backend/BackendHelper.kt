/*
 * Turns a stored device overlay into the backend payload by reading its validation steps, each
 * step's captures and each capture's images from the database, and nesting them in that order.
 * Each step and each capture costs its own query, so 3 steps of 2 captures each take 1 + 3 + 6
 * queries.
 */
package com.gallalor.renvozo.backend

import com.gallalor.renvozo.RenvozoDatabase
import com.gallalor.renvozo.db.model.DeviceOverlay
import com.gallalor.renvozo.payload.OverlayPayload
import com.gallalor.renvozo.payload.ValidationCapturePayload
import com.gallalor.renvozo.payload.ValidationImagePayload
import com.gallalor.renvozo.payload.ValidationStepPayload

import kotlinx.datetime.Instant
import kotlinx.datetime.toKotlinInstant

import java.util.UUID

/**
 * Reads db when called, so rows written after the call are not included.
 */
fun DeviceOverlay.toRequestPayload(db: RenvozoDatabase, uuid: UUID): OverlayPayload = let { o ->
    val steps = db.validationStepQueries.findByOverlay(deviceOverlayId = o.id).executeAsList().map { step ->
        val captures = db.validationCaptureQueries.findByStep(validationStepId = step.id)
                        .executeAsList()
                        .map { capture ->
            val images = db.validationImageQueries.findByCapture(
                validationCaptureId = capture.id
            )
                .executeAsList()
                .map { image ->
                    ValidationImagePayload(
                        image.barcode,
                        image.signal,
                        image.concentration,
                        image.blurryness,
                        image.brightness,
                        image.gradientness,
                        image.reflectance
                    )
                }
            ValidationCapturePayload(images.toList())
        }

        ValidationStepPayload(
            step.step_number.toInt(),
            step.valid,
            step.cv,
            step.median_recovery,
            step.accepted_cv,
            step.accepted_min_recovery,
            step.accepted_max_recovery,
            captures.toList()
        )
    }

    // The stored timestamp counts milliseconds since the Unix epoch.
    val timestamp = Instant.fromEpochMilliseconds(o.timestamp)
    // Always the epoch itself, 0 ms, converted from a java.time Instant.
    val engagementTime = java.time.Instant.ofEpochMilli(0).toKotlinInstant() // TODO: Get engagement time

    // Arguments are positional. The -1 and null slots are fixed, the platform is always "android",
    // os_version goes in as a decimal string, and the Long counters are narrowed with toInt().
    OverlayPayload(
        -1,
        null,
        uuid,
        -1,
        o.app_version,
        o.exposure_compensation.toInt(),
        o.translation_x.toInt(),
        o.translation_y.toInt(),
        o.scale,
        o.validation_successful,
        o.failed_attempts.toInt(),
        timestamp,
        o.device_quali_version,
        o.renvozo_native_version,
        o.analysis_version,
        o.algore_version,
        "android",
        o.os_version.toString(),
        steps,
        engagementTime
    )
}
