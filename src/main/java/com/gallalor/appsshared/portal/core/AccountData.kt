/*
 * Serializable account record with id, locale and studies; a missing studies field decodes as an
 * empty list.
 */
package com.gallalor.appsshared.portal.core

import kotlinx.serialization.Serializable

@Serializable
data class AccountData(
    val id: String,
    val locale: String,
    val participatingStudies: List<Study> = emptyList()
)
