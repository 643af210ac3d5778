/*
 * Serializable header carrying the app id, workflow and type for a questionnaire.
 */
package com.gallalor.appsshared.portal.core

import kotlinx.serialization.Serializable

@Serializable
data class QuestionnaireMetadata(
    val appId: Int,
    val appWorkflow: String,
    val type: String
)
