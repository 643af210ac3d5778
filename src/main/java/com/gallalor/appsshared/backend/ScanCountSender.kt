package com.gallalor.appsshared.backend

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.WorkManager
import app.backend.BackendConfig
import com.gallalor.appsshared.backend.mobile.dto.SelroZaRequest

/**
 * Counts a scan at the backend in the background: hands the record and the backend settings to a
 * ScanCountUploadWorker, which retries until the upload succeeds.
 */
class ScanCountSender(
    private val url: String,
    private val config: BackendConfig,
    private val context: Context,
) {
    fun send(request: SelroZaRequest): Operation {
        val backend = config.backend
        val input = Data.Builder()
            .putString("appId", config.productName)
            .putString("cosmosUrl", url)
            .putString("scanCountUser", backend.loggingUser.username)
            .putString("scanCountPassword", backend.loggingUser.password)
            .putString("failedCameraChecksUser", backend.failedCameraChecksUser.username)
            .putString("failedCameraChecksPassword", backend.failedCameraChecksUser.password)
            .putString("scanType", request.type.name)
            .putString("batchCode", request.batchCode)
            .putString("workflow", request.workflow.name)
            .putBoolean("scanSuccess", request.isSuccess)
            .build()
        val work = OneTimeWorkRequest.Builder(ScanCountUploadWorker::class.java).setInputData(input).build()
        return WorkManager.getInstance(context).enqueue(work)
    }
}
