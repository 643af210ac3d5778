/*
 * Holds one test outcome, with its device, capture, questionnaire and time zone data, as a
 * kotlinx-serializable value.
 */
package com.gallalor.appsshared.portal.core

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding needs every key present, though the nullable ones may
 * carry null.
 */
@Serializable
data class TestResultRequest(
    val resultValid: Boolean,
    val resultValue: Double,
    val testDate: String,
    val cameraCheckValid: Boolean?,
    val appDeviceData: String,
    val captureMetadata: String,
    val testTypeLabel: String,
    val questionnaire: String?,
    val timeZone: String?,
)
