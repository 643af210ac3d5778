/*
 * Background job that uploads one stored camera check together with its compressed image. doWork
 * reads the app id, backend URL and two credential pairs from the job's input data, and builds a
 * MobileBackendClient from them. It then loads the image named by imageData and the check with id
 * cameraCheckId, which it gets from a CameraCheckEntity looked up through Kodein. If the upload
 * succeeds, it deletes the local image file and the stored check. A failed upload or any thrown
 * exception makes WorkManager retry, while a missing image or check ends the job with failure.
 */
package com.gallalor.appsshared.backend

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.backend.BackendConfig
import app.backend.CosmosConfig
import app.backend.FailedCameraChecksCredentials
import app.backend.ScanCountCredentials
import app.camera.CameraCheckEntity
import com.gallalor.appsshared.backend.mobile.MobileBackendClient
import com.gallalor.appsshared.utils.logging.Level
import com.gallalor.mobile.payload.OsType
import images.loadCompressedImage
import java.io.File
import java.util.Date
import logsinks.LogSinks
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance
import payloadmapping.toPayload
import timber.log.Timber

class CameraCheckUploadWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams), DIAware {

    override val di: DI by closestDI { appContext }

    override suspend fun doWork(): Result {
        try {
            // A missing input string becomes an empty string here, so absent keys do not stop the
            // job at this point.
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

            // The same imageData value is later used as a file name under filesDir when the image
            // is deleted after a successful upload.
            val imageData = inputData.getString("imageData")
            if (imageData != null) {
                val compressedImageData =
                    applicationContext.loadCompressedImage(imageData)
                // If imageData is absent or no compressed image is returned, the job falls through
                // to Result.failure and is not retried.
                if (compressedImageData != null) {
                    // The id is -1 when the key is absent; a null lookup result ends the job with
                    // failure.
                    val cameraCheckId = inputData.getLong("cameraCheckId", -1L)
                    val cameraCheckService: CameraCheckEntity by instance()
                    val cameraCheck = cameraCheckService.getCameraCheck(cameraCheckId)
                        ?: return Result.failure()
                    val cameraCheckPayload =
                        cameraCheck.toPayload(OsType.android)
                    val result = client.uploadCameraCheck(
                        cameraCheckPayload,
                        compressedImageData
                    )
                    // The client is closed once the upload call returns, whether or not the upload
                    // succeeded.
                    client.httpClient.close()
                    if (result.isSuccess) {
                        // Local copies are removed only after a successful upload, so a retried
                        // job still finds its image and check.
                        File(applicationContext.filesDir, imageData).delete()
                        cameraCheckService.deleteCameraCheck(cameraCheckId)
                        return Result.success()
                    }
                    return Result.retry()
                }
            }
            return Result.failure()
        } catch (ex: Exception) {
            ex.logError()
        }
        return Result.retry()
    }

    // Forwards the error to the registered log sinks, then to Timber
    private fun Exception.logError() {
        // Every enabled sink gets the same timestamp text, which comes from Date.toString.
        val timestamp = Date().toString()
        val text = message
        LogSinks.sinks.value
            .filter { it.isEnabled(Level.ERROR) }
            .forEach { it.log(Level.ERROR, timestamp, text) }
        Timber.d(this)
    }
}
