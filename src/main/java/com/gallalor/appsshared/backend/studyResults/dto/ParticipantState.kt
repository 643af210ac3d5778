/*
 * Lists the four states a participant can be reported in.
 */
package com.gallalor.appsshared.backend.studyResults.dto

enum class ParticipantState {
    UNKNOWN,
    CREATED,
    SUCCESSFUL,
    TIMEOUT,
}
