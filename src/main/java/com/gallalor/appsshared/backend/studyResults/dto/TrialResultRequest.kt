/*
 * Holds one Double trial result with participant, timestamp, device details, app version and a
 * study-center flag, as a kotlinx-serializable payload.
 */
package com.gallalor.appsshared.backend.studyResults.dto

import kotlinx.serialization.Serializable

@Serializable
data class TrialResultRequest(
    val participantId: String,
    val timestamp: String,
    val result: Double,
    val manufacturer: String,
    val device: String,
    val os: String,
    val studyCenter: Boolean,
    val appVersion: String
)
