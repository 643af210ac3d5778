/*
 * Runs as a background WorkManager job that uploads one stored test result to the portal. It reads
 * the record id from the input data, checks that the portal client is authenticated, loads the
 * history row from the database, and decodes the saved image from the app's private image
 * directory when there is one. It then builds the app, device and capture metadata and calls
 * persistTestResult once. On success the returned portal id is written back to mark the row
 * uploaded, and otherwise WorkManager is asked to retry. A missing authentication or a missing row
 * fails the job outright.
 */
package com.gallalor.portal.sync

import android.content.Context
import android.content.ContextWrapper
import android.graphics.BitmapFactory
import android.os.Build
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import camera.CapturedImage
import app.measurement.History
import com.gallalor.appsshared.persistence.history.HistoryService
import com.gallalor.appsshared.persistence.history.HistoryServiceImpl
import com.gallalor.appsshared.portal.PortalClient
import com.gallalor.appsshared.portal.core.AppDeviceData
import com.gallalor.appsshared.portal.core.AppPayload
import com.gallalor.appsshared.portal.core.CaptureMetaData
import com.gallalor.appsshared.portal.core.Device
import com.gallalor.appsshared.portal.core.Metrics
import com.gallalor.appsshared.portal.core.Position
import app.config.AppConfig
import java.io.File
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance
import settings.ConfigHolder
import timber.log.Timber
import workflow.WorkflowSelector

class PortalUploadWorker(appContext: Context, workerParams: WorkerParameters) : CoroutineWorker(appContext, workerParams), DIAware {
    override val di: DI by closestDI(appContext)

    override suspend fun doWork(): ListenableWorker.Result {
        // Defaults to -1 when the key is absent, and that id is then looked up like any other.
        val testResult = inputData.getLong("testresultId", -1)

        val portalClient: PortalClient by instance()
        // This returns failure rather than retry, and WorkManager does not rerun a failed job, so
        // an unauthenticated client drops this upload.
        if (!portalClient.isAuthenticated()) {
            return Result.failure();
        }

        val historyService: HistoryService by instance()
        val appConfig: AppConfig by instance()
        val config: ConfigHolder by instance()
        val workflowSelectorInterface: WorkflowSelector by instance()

        // Goes past the interface to the implementation's database to fetch the row by id, and a
        // missing row ends the job as a failure.
        val history = (historyService as HistoryServiceImpl).db.selectById(testResult).executeAsOneOrNull() as History?
            ?: return Result.failure();

        var image: CapturedImage? = null

        val imageFilename = history.imageFilename
        if (imageFilename != null) {
            // getDir with mode 0 gives a private directory and creates it if needed. The upload
            // goes ahead without an image when the file is missing or BitmapFactory cannot decode
            // it.
            val dir = ContextWrapper(applicationContext).getDir("imageDir", 0)
            val file = File(dir, imageFilename)
            if (file.exists()) {
                image = BitmapFactory.decodeFile(file.absolutePath)?.let { CapturedImage(it) }
            }
        }

        // A stored questionnaire id ends the upload with an exception.
        val portalQuestionnaireAnswers = history.questionnaireId?.let {
            it.toLong()
            throw NullPointerException()
        }

        // The list is built only when x1 is non-null, and the other five values default to 0. For
        // example, x1=12 with every other value null gives Position(12,0), Position(0,0),
        // Position(0,0).
        val capture = history.x1?.let {
            listOf(
                Position(
                    it.toInt(), history.y1?.toInt() ?: 0),
                Position(
                    history.x2?.toInt() ?: 0, history.y2?.toInt() ?: 0),
                Position(
                    history.x3?.toInt() ?: 0, history.y3?.toInt() ?: 0))
        }

        // LinkedHashMap keeps insertion order, so the versions map lists algore, calculation and
        // device_quali in that order and leaves out any key whose source is null.
        val infoData: MutableMap<String, String> = LinkedHashMap()
        history.algoVersion?.let { infoData["algore"] = it }
        history.calculationVersion?.let { infoData["calculation"] = it }
        history.renvoZoVersion?.let { infoData["device_quali"] = it }

        val appVersion = appConfig.app.versionCode

        // Values stored with the record take precedence, and current config and OS values fill the
        // gaps, with the OS fallbacks prefixed "current:". Both testDate and the payload timestamp
        // are the same ISO-8601 string made from the stored epoch millis.
        val uploadResult = portalClient.persistTestResult(resultValid = history.valid, resultValue = history.value, testDate = Instant.fromEpochMilliseconds(history.date).toString(), timeZone = history.timezone
            ?: TimeZone.currentSystemDefault().id, cameraCheckValid = history.cameraCheckValid, appDeviceData = AppDeviceData(
            AppPayload(appVersion, history.appVersion
                ?: config.currentVersionName, history.appVersionCode ?: config.currentVersionCode, Instant.fromEpochMilliseconds(history.date).toString(), config.isDebugBuild), Device(history.device, history.osType ?: "current: Android", history.osVersion
                ?: "current: ${Build.VERSION.SDK_INT}")),
            captureMetadata = CaptureMetaData(barcode = history.batchCode,
                barcodeType = history.barcodeType,
                position = capture,
                signal = history.signal?.toList() as List<Int>?,
                concentration = history.value,
                metrics = history.metrics?.let { Metrics(it.blurryness, it.brightness, it.reflectance, it.gradientness) },
                versions = infoData,
            ),
            questionnaire = portalQuestionnaireAnswers,
            image = image)

        Timber.d("upload status ${uploadResult.isSuccess}");

        if (uploadResult.isSuccess) {
            val ret = uploadResult.getOrNull()
            // A success without a result id stores an empty string as the portal id, and the row
            // is still marked uploaded with it.
            val portalUuid = ret?.resultId ?: "";

            (historyService as HistoryServiceImpl).db.setUploaded(portalUuid, testResult);
            return Result.success();
        }

        // Any unsuccessful upload result asks WorkManager to run the job again later under the
        // request's backoff policy.
        return Result.retry()
    }

}
