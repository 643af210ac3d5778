/*
 * Enumerates the states that a study result participant can be reported in.
 */
package de.gallalor.shared.dto

enum class StudyResultParticipantState {
    VALID,
    MEASURE_RESULT_EXISTS,
    EXPIRED_TIMER_EXISTS,
    ID_NOT_IN_BACKEND,
    SERVER_CONNECTION_PROBLEM,
    UNKNOWN_STATE_RETURNED,
}
