package com.gallalor.appsshared.portal.core

import kotlinx.serialization.Serializable

/**
 * The competence centre as a demand carries it; DemandData.toCompetenceCenter copies it field by field.
 */
@Serializable
data class CompetenceCenterResponse(
    val id: String,
    val name: String,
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
    val department: String? = null
)
