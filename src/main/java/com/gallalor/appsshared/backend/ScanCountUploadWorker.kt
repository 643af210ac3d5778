/*
 * Background job that reports one scan to the backend so that its scan count is raised. doWork
 * builds a MobileBackendClient from the same input keys the camera check upload uses. It then
 * sends a SelroZaRequest built from the scan type, batch code, workflow and success flag. A
 * successful response ends the job. An unsuccessful response or any exception leads to a retry.
 */
package com.gallalor.appsshared.backend

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.backend.BackendConfig
import app.backend.CosmosConfig
import app.backend.FailedCameraChecksCredentials
import app.backend.ScanCountCredentials
import com.gallalor.appsshared.backend.mobile.MobileBackendClient
import com.gallalor.appsshared.backend.mobile.dto.SelroZaRequest
import com.gallalor.appsshared.utils.logging.Level
import com.gallalor.mobile.payload.Workflow
import com.gallalor.selroza.payload.ScanType
import java.util.Date
import kotlinx.coroutines.runBlocking
import logsinks.LogSinks
import timber.log.Timber

class ScanCountUploadWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    override fun doWork(): Result {
        try {
            val appId = inputData.getString("appId") ?: ""
            val backendUrl = inputData.getString("cosmosUrl") ?: ""
            val generalCreds = ScanCountCredentials(
                inputData.getString("scanCountUser") ?: "",
                inputData.getString("scanCountPassword") ?: ""
            )
            val failurePdfCreds = FailedCameraChecksCredentials(
                inputData.getString("failedCameraChecksUser") ?: "",
                inputData.getString("failedCameraChecksPassword") ?: ""
            )
            val client = MobileBackendClient(
                appId,
                BackendConfig(
                    CosmosConfig(
                        backendUrl,
                        generalCreds,
                        failurePdfCreds,
                        null
                    )
                )
            )
            // Worker.doWork runs synchronously on a worker thread, so runBlocking waits for the
            // suspending client call to finish.
            val response = runBlocking {
                client.increaseScanCount(
                    SelroZaRequest(
                        ScanType.valueOf(inputData.getString("scanType") ?: ""),
                        inputData.getString("batchCode") ?: "",
                        Workflow.valueOf(inputData.getString("workflow") ?: ""),
                        inputData.getBoolean("scanSuccess", false)
                    )
                )
            }
            // A response that is not successful falls through to Result.retry.
            if (response.isSuccess) return Result.success()
        } catch (ex: Exception) {
            ex.logError()
        }
        return Result.retry()
    }

    // Forwards the error to the registered log sinks, then to Timber
    private fun Exception.logError() {
        val timestamp = Date().toString()
        val text = message
        LogSinks.sinks.value
            .filter { it.isEnabled(Level.ERROR) }
            .forEach { it.log(Level.ERROR, timestamp, text) }
        Timber.d(this)
    }
}
