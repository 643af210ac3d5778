/*
 * Holds a test result as received in serialized form, with device data, capture metadata and
 * questionnaire as embedded JSON strings and the out-of-bounds value as text. toTestResult decodes
 * these with BackendHandler.json and builds a TestResult.
 */
package com.gallalor.appsshared.portal.core

import kotlinx.serialization.Serializable

/**
 * The properties with a null default may be left out of the serialized input.
 */
@Serializable
data class UnparsedTestResult(
        val resultId: String,
        val resultValid: Boolean,
        val resultValue: Double,
        val resultOutOfBounds: String?,
        val testDate: String,
        val cameraCheckValid: Boolean? = null,
        val appDeviceData: String,
        val captureMetadata: String? = null,
        val testTypeLabel: String,
        val testTypeUnit: String,
        val testTypeIndicator: String,
        val questionnaire: String? = null,
        val timeZone: String?
) {
    fun toTestResult(): TestResult {
        // Device data is mandatory; the remaining embedded payloads fall back to null on parse errors.
        val deviceData =
                try {
                    BackendHandler.json.decodeFromString(AppDeviceData.serializer(), appDeviceData)
                } catch (e: Exception) {
                    // Any decoding failure is rethrown as AppDeviceDataException, passing on only
                    // the message text.
                    throw AppDeviceDataException(e.message ?: "Unable to parse appDeviceData")
                }
        val metaData =
                try {
                    captureMetadata?.let {
                        // A null captureMetadata skips decoding and yields null without going
                        // through the catch.
                        BackendHandler.json.decodeFromString(CaptureMetaData.serializer(), it)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
        val questionnairePayload =
                try {
                    questionnaire?.let {
                        BackendHandler.json.decodeFromString(QuestionnairePayload.serializer(), it)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
        val outOfBoundsIndicator =
                try {
                    // valueOf matches the exact, case-sensitive constant name, so any other text
                    // throws and becomes null.
                    resultOutOfBounds?.let { OutOfBoundsIndicator.valueOf(it) }
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                    null
                }
        // Arguments are positional, so their order must match the TestResult constructor's
        // parameter order.
        return TestResult(
                resultId,
                resultValid,
                resultValue,
                outOfBoundsIndicator,
                testDate,
                cameraCheckValid,
                deviceData,
                metaData,
                testTypeLabel,
                testTypeUnit,
                testTypeIndicator,
                questionnairePayload,
                timeZone
        )
    }
}
