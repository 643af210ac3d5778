/*
 * Serializable top-level record joining the metadata with the scored result; keys follow property
 * names.
 */
package com.gallalor.appsshared.portal.core

import kotlinx.serialization.Serializable

@Serializable
data class QuestionnairePayload(
    val metaData: QuestionnaireMetadata,
    val result: QuestionnaireResult
)
