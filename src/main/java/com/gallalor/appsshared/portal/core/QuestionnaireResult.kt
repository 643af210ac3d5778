/*
 * Serializable result holding a Double score plus the list of QuestionnaireAnswer records.
 */
package com.gallalor.appsshared.portal.core

import kotlinx.serialization.Serializable

@Serializable
data class QuestionnaireResult(
    val score: Double,
    val answers: List<QuestionnaireAnswer>
)
