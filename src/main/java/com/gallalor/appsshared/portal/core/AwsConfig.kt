/*
 * Serializable data classes hold a configuration: a base URL, a production flag and a nested
 * authentication block with region, user pool ids and cookie settings.
 */
package com.gallalor.appsshared.portal.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The auth property is read from and written to the capitalized key "Auth", while every other
 * field uses its own property name as its key.
 */
@Serializable
data class AwsConfig(
    val baseUrl: String,
    val production: Boolean,
    @SerialName("Auth")
    val auth: Auth
) {
    /**
     * None of the five fields has a default, so decoding fails if any of them is missing.
     */
    @Serializable
    data class Auth(
        val authenticationFlowType: String,
        val cookieStorage: CookieStorage,
        val region: String,
        val userPoolId: String,
        val userPoolWebClientId: String
    ) {
        /**
         * The code does not convert expires; it stays the raw Int that was decoded.
         */
        @Serializable
        data class CookieStorage(
            val domain: String,
            val expires: Int,
            val secure: Boolean
        )
    }
}
