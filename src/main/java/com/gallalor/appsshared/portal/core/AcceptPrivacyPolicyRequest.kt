/*
 * Serializable request body naming who accepts the privacy policy, by type and id.
 */
package com.gallalor.appsshared.portal.core

import kotlinx.serialization.Serializable

@Serializable
data class AcceptPrivacyPolicyRequest(
    val accepterType: String,
    val accepterId: String
)
