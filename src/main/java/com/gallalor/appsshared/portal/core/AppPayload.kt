package com.gallalor.appsshared.portal.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 *
 * Праметры приложения
 */
@Serializable
data class AppPayload(
    @SerialName("app_id") val appId: Int,
    @SerialName("app_version_name") val appVersionName: String,
    @SerialName("app_version_code") val appVersionCode: String,
    @SerialName("app_state_last_fetch") val appStateLastFetch: String?,
    val debug: Boolean
)
