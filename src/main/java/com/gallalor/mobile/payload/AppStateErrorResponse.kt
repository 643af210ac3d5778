/*
 * Carries an error's status code, api, key and message as a serializable payload.
 */
package com.gallalor.mobile.payload

import kotlinx.serialization.Serializable

@Serializable
data class AppStateErrorResponse(
    val status: Int,
    val api: String,
    val key: String,
    val message: String,
)
