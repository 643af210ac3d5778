/*
 * Serializable payload reporting one scan's type, batch code, workflow and whether it succeeded.
 */
package com.gallalor.appsshared.backend.mobile.dto

import com.gallalor.mobile.payload.Workflow
import com.gallalor.selroza.payload.ScanType
import kotlinx.serialization.Serializable

@Serializable
data class SelroZaRequest(
    val type: ScanType,
    val batchCode: String,
    val workflow: Workflow,
    val isSuccess: Boolean,
)
