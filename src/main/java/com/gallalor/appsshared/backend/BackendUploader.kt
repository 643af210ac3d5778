/*
 * backendInput fills the shared keys, each send method adds its own keys, and enqueue wraps the
 * result in a one-time request for the given worker class. A worker finds its values only under
 * these exact key names.
 */
package com.gallalor.appsshared.backend

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.WorkManager
import app.backend.BackendConfig
import com.gallalor.appsshared.backend.mobile.dto.SelroZaRequest
import java.io.File

/**
 * Sends to the backend in the background: hands a scan count, or a stored camera check with its
 * image, and the backend settings to the worker that uploads it and retries until it succeeds.
 */
class BackendUploader(
    private val url: String,
    private val config: BackendConfig,
    private val context: Context,
) {
    /** Counts a scan (ScanCountUploadWorker). */
    fun sendScanCount(request: SelroZaRequest): Operation = enqueue(
        ScanCountUploadWorker::class.java,
        backendInput()
            .putString("scanType", request.type.name)
            .putString("batchCode", request.batchCode)
            .putString("workflow", request.workflow.name)
            .putBoolean("scanSuccess", request.isSuccess)
    )

    /**
     * Uploads the stored camera check of this id with its image (CameraCheckUploadWorker). The image
     * waits in the app's files until the upload succeeds.
     */
    fun sendCameraCheck(cameraCheckId: Long, image: ByteArray): Operation {
        // Each id gets its own file: id 42, for example, gives cameracheck_42.png, and sending the
        // same id again overwrites that file.
        val imageName = "cameracheck_$cameraCheckId.png"
        // WorkManager limits the size of input Data, so the image bytes go to a file first and
        // only the file name travels in the input. If the write fails, it throws here and nothing
        // is enqueued.
        File(context.filesDir, imageName).writeBytes(image)
        return enqueue(
            CameraCheckUploadWorker::class.java,
            backendInput().putString("imageData", imageName).putLong("cameraCheckId", cameraCheckId)
        )
    }

    /**
     * A fresh builder is made on every call, so keys that one send adds never reach another
     * request.
     */
    private fun backendInput(): Data.Builder {
        val backend = config.backend
        return Data.Builder()
            .putString("appId", config.productName)
            .putString("cosmosUrl", url)
            .putString("scanCountUser", backend.loggingUser.username)
            .putString("scanCountPassword", backend.loggingUser.password)
            .putString("failedCameraChecksUser", backend.failedCameraChecksUser.username)
            .putString("failedCameraChecksPassword", backend.failedCameraChecksUser.password)
    }

    /**
     * Every call queues a new, unnamed request, so two sends make two uploads. The returned
     * Operation tracks only the enqueueing, not the outcome of the upload.
     */
    private fun enqueue(worker: Class<out ListenableWorker>, input: Data.Builder): Operation =
        WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.Builder(worker).setInputData(input.build()).build())
}
