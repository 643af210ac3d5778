/*
 * Holds a participant's expired-timer report with device, OS and app-version details as a
 * kotlinx-serializable payload; timestamp stays an unparsed String.
 */
package com.gallalor.appsshared.backend.studyResults.dto

import kotlinx.serialization.Serializable

@Serializable
data class SendExpiredTimerRequest(
    val participantId: String,
    val timestamp: String,
    val manufacturer: String,
    val device: String,
    val os: String,
    val appVersion: String
)
