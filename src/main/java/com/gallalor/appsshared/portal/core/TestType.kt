/*
 * Serializable value type holding an id, indicator, label and optional loincCode.
 */
package com.gallalor.appsshared.portal.core

import kotlinx.serialization.Serializable

/**
 * Because loincCode defaults to null, decoding accepts input without it.
 */
@Serializable
data class TestType(
    val id: String,
    val indicator: String,
    val label: String,
    val loincCode: String? = null,
)
