/*
 * Uploads one stored device overlay to the backend as a WorkManager job and deletes the local row
 * once the upload succeeds. The row id comes from the input key "resultId". A missing row ends the
 * job with failure, while a missing app id or a failed request returns retry so WorkManager runs
 * it again. Each run starts over from the row lookup.
 */
package com.gallalor.android.renvozo.backend

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.gallalor.appsshared.backend.BackendJsonHolder
import com.gallalor.appsshared.backend.mobile.MobileBackendClient
import com.gallalor.renvozo.RenvozoDatabase
import com.gallalor.renvozo.backend.toRequestPayload
import com.gallalor.renvozo.model.UUIDSerializer
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance
import app.config.AppConfig
import timber.log.Timber

class OverlayUploadWorker(
    appContext: Context, workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams), DIAware {

    override val di by closestDI { appContext }

    override suspend fun doWork(): Result {
        val config: AppConfig by instance()
        val client = MobileBackendClient(
            productName = config.app.productName,
            config = config.backendConfig
        )
        // Without the key the id is -1, so the lookup finds a row only if one has id -1, and
        // otherwise the job fails.
        val resultId = inputData.getLong("resultId", -1)
        val db: RenvozoDatabase by instance()
        val entity = db.deviceOverlayQueries.findById(resultId).executeAsOneOrNull()
            ?: return Result.failure()

        // A missing app id is treated as temporary: retry, not failure.
        val appId = client.appIdCache.getValue().getOrNull() ?: return Result.retry()

        val requestPayload = entity.toRequestPayload(
            db,
            BackendJsonHolder.json.decodeFromString(UUIDSerializer, appId)
        )
        val response = client.createOverlay(requestPayload)
        return if (response.isSuccess) {
            // The row is deleted only after a successful response, so a failed upload leaves it in
            // place for the retry.
            db.deviceOverlayQueries.delete(entity.id)
            Result.success()
        } else {
            Timber.e(response.exceptionOrNull())
            Result.retry()
        }
    }
}
