package com.gallalor.appsshared.portal.core

import kotlinx.serialization.Serializable

/**
 * A competence centre (a doctor's practice or lab) with the access rights the patient gave it.
 */
@Serializable
data class CompetenceCenter(
    val id: String,
    val competenceCenterName: String,
    val webAddress: String? = null,
    val contactName: String? = null,
    val contactSalutation: String? = null,
    val phone: String? = null,
    val fax: String? = null,
    val email: String? = null,
    val street: String? = null,
    val city: String? = null,
    val state: String? = null,
    val zip: String? = null,
    val country: String? = null,
    val department: String? = null,
    val displayName: String? = null,
    val accessRights: List<AccessRight> = emptyList()
)
