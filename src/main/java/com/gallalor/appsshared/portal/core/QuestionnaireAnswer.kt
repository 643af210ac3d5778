/*
 * Serializable record pairing a question number with the list of selected answer numbers.
 */
package com.gallalor.appsshared.portal.core

import kotlinx.serialization.Serializable

@Serializable
data class QuestionnaireAnswer(
    val question: Int,
    val answer: List<Int>
)
