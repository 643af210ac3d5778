/*
 * Holds a serializable demand record that embeds a competence center response. Its one method
 * turns that record into a CompetenceCenter by copying the response's contact and address fields
 * and adding the demand's display name.
 */
package com.gallalor.appsshared.portal.core

import kotlinx.serialization.Serializable

@Serializable
data class DemandData(
        val competenceCentersResponse: CompetenceCenterResponse,
        val createdAt: String,
        val displayName: String,
        val id: String,
        val participatingStudies: List<String>,
        val testTypeIds: List<String>) {
    /**
     * Arguments are positional, so their order must match the CompetenceCenter constructor's
     * order. The last argument is the demand's own displayName, not a field of the response.
     */
    fun toCompetenceCenter() = CompetenceCenter(
        competenceCentersResponse.id,
        competenceCentersResponse.name,
        competenceCentersResponse.webAddress,
        competenceCentersResponse.contactName,
        competenceCentersResponse.contactSalutation,
        competenceCentersResponse.phone,
        competenceCentersResponse.fax,
        competenceCentersResponse.email,
        competenceCentersResponse.street,
        competenceCentersResponse.city,
        competenceCentersResponse.state,
        competenceCentersResponse.zip,
        competenceCentersResponse.country,
        competenceCentersResponse.department,
        displayName
    )
}
