/*
 * Serializable request body carrying only an account id and locale, without studies.
 */
package com.gallalor.appsshared.portal.core

import kotlinx.serialization.Serializable

@Serializable
data class AccountDataRequest(val id: String, val locale: String)
