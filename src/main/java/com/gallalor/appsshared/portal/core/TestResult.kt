/*
 * A serializable record of one test result with its value, validity, date, device details and
 * optional extras.
 */
package com.gallalor.appsshared.portal.core

import kotlinx.serialization.Serializable

/**
 * With default kotlinx settings, decoding fails if resultOutOfBounds or timeZone is absent,
 * because only properties that have defaults may be omitted.
 */
@Serializable
data class TestResult(
    val resultId: String,
    val resultValid: Boolean,
    val resultValue: Double,
    val resultOutOfBounds: OutOfBoundsIndicator?,
    val testDate: String,
    val cameraCheckValid: Boolean? = null,
    val appDeviceData: AppDeviceData,
    val captureMetadata: CaptureMetaData? = null,
    val testTypeLabel: String,
    val testTypeUnit: String,
    val testTypeIndicator: String,
    val questionnaire: QuestionnairePayload? = null,
    val timeZone: String?
)
