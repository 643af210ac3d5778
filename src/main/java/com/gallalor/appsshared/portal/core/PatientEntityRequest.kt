/*
 * Serializable, immutable pair of two required strings: cognitoSub and locale.
 */
package com.gallalor.appsshared.portal.core

import kotlinx.serialization.Serializable

@Serializable
data class PatientEntityRequest(
    val cognitoSub: String,
    val locale: String
)
