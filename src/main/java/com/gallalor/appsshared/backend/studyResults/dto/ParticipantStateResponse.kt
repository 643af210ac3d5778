/*
 * Serializable response pairing a ParticipantState value with an info string.
 */
package com.gallalor.appsshared.backend.studyResults.dto

import kotlinx.serialization.Serializable

@Serializable
data class ParticipantStateResponse(
    val state: ParticipantState,
    val info: String
)
