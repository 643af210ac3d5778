/*
 * Pulls test results from the portal into local history and queues local results for upload as
 * background work. startSync runs three steps in order on the IO dispatcher: it imports portal
 * results that are not yet stored locally, cancels every queued upload that carries the upload
 * tag, and then enqueues one upload per result that the history marks as not uploaded.
 * fetchResults and uploadAllRemaining each launch their own coroutine and return at once, so
 * startSync does not wait for the import to finish before it cancels and requeues. All database
 * access goes through the history service, cast to HistoryServiceImpl, and its queries.
 */
package com.gallalor.portal.sync

import android.content.Context
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.gallalor.appsshared.persistence.databaseservice.persistence.HistoryQueriesImpl
import com.gallalor.appsshared.persistence.history.HistoryService
import com.gallalor.appsshared.persistence.history.HistoryServiceImpl
import com.gallalor.appsshared.portal.PortalClient
import com.gallalor.appsshared.portal.core.OutOfBoundsIndicator
import app.measurement.History
import geometry.BoundingBox
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance
import portalsync.PortalSyncServiceApi
import timber.log.Timber

/** The history service's queries, which HistoryServiceImpl keeps under their interface. */
internal val HistoryServiceImpl.db get() = database as HistoryQueriesImpl

/**
 * Dependencies come from the closest Kodein container of the given context, and portalClient and
 * history are resolved by type.
 */
open class PortalSyncServiceImpl(
    context: Context
) : PortalSyncServiceApi, DIAware {
    protected val context: Context
    /**
     * The lambda reads the context field, which the init block assigns.
     */
    override val di: DI by closestDI { this.context }
    private val portalClient: PortalClient by instance()
    private val history: HistoryService by instance()

    init {
        this.context = context
    }

    override fun startSync() {
        CoroutineScope(Dispatchers.IO).launch {
            fetchResults()
            // This is the same tag that startUpload puts on each request, so uploads queued
            // earlier are dropped before every not-uploaded result is queued again.
            WorkManager.getInstance(context).cancelAllWorkByTag("mySmarTest testresult upload")
            uploadAllRemaining()
        }
    }

    private fun fetchResults() {
        CoroutineScope(Dispatchers.IO).launch {
            // A failed fetch becomes null and nothing is imported; a null content list has the
            // same effect.
            val testResults = portalClient.fetchTestResults().getOrNull()
            testResults?.content?.forEach { testResult ->
                val existingTestResult = (history as HistoryServiceImpl).db.selectByUUID(testResult.resultId).executeAsOneOrNull()
                // A result whose resultId already matches a stored row is skipped, so repeated
                // syncs add no second row for the same portal result.
                if (existingTestResult == null) {
                    val questionnaire = testResult.questionnaire?.let {
                        Pair(it.result.answers.sortedBy { a -> a.question }.map { s -> s.answer }, it.metaData.type)
                    }
                    // out-of-bounds results are stored slightly below or above the reported value
                    val resultValue = if (testResult.resultOutOfBounds != null && testResult.resultOutOfBounds == OutOfBoundsIndicator.TOO_LOW) {
                        // For a reported 5.0, TOO_LOW stores 4.999 and TOO_HIGH stores 5.001; a
                        // null or any other indicator keeps 5.0.
                        testResult.resultValue - 0.001
                    } else if (testResult.resultOutOfBounds != null && testResult.resultOutOfBounds == OutOfBoundsIndicator.TOO_HIGH) {
                        testResult.resultValue + 0.001
                    } else {
                        testResult.resultValue
                    }
                    // Capture points are read by index through getOrNull, so a position list
                    // shorter than three leaves the missing coordinates null, and each version
                    // entry is looked up by a fixed key and is null when that key is absent.
                    history.addTestResult(
                        History(
                            0L,
                            testResult.resultValid,
                            testResult.appDeviceData.device.identifier,
                            resultValue,
                            testResult.captureMetadata?.barcode ?: "",
                            testResult.cameraCheckValid ?: false,
                            Instant.parse(testResult.testDate).toEpochMilliseconds(),
                            "",
                            false,
                            null,
                            null,
                            true,
                            testResult.resultId,
                            testResult.appDeviceData.app.appVersionName,
                            testResult.appDeviceData.app.appVersionCode,
                            testResult.captureMetadata?.versions?.get("algore"),
                            testResult.captureMetadata?.versions?.get("calculation"),
                            testResult.captureMetadata?.versions?.get("device_quali"),
                            testResult.captureMetadata?.position?.getOrNull(0)?.x?.toLong(),
                            testResult.captureMetadata?.position?.getOrNull(0)?.y?.toLong(),
                            testResult.captureMetadata?.position?.getOrNull(1)?.x?.toLong(),
                            testResult.captureMetadata?.position?.getOrNull(1)?.y?.toLong(),
                            testResult.captureMetadata?.position?.getOrNull(2)?.x?.toLong(),
                            testResult.captureMetadata?.position?.getOrNull(2)?.y?.toLong(),
                            testResult.captureMetadata?.signal?.toList(),
                            testResult.captureMetadata?.metrics?.let {
                                // The four metrics are copied into a BoundingBox; with no metrics
                                // the argument is null.
                                BoundingBox(
                                    it.blurryness,
                                    it.brightness,
                                    it.reflectance,
                                    it.gradientness
                                )
                            },
                            testResult.appDeviceData.app.appStateLastFetch?.let {
                                try {
                                    // Both this branch and the fallback give epoch seconds, while
                                    // the test date argument above is passed in milliseconds.
                                    Instant.parse(it).epochSeconds
                                } catch (e: Exception) {
                                    Timber.d("failed to parse fetchTime: ${e.message}")
                                    // An unparsable fetch time falls back to the test date; a
                                    // missing fetch time leaves the argument null.
                                    Instant.parse(testResult.testDate).epochSeconds
                                }
                            },
                            testResult.appDeviceData.device.osType,
                            testResult.appDeviceData.device.osVersion,
                            testResult.captureMetadata?.barcodeType,
                            null,
                            false,
                            testResult.timeZone,
                        )
                    )
                }
            }
        }
    }

    private fun uploadAllRemaining() {
        CoroutineScope(Dispatchers.IO).launch {
            // Each row that the history reports as not uploaded goes through startUpload, so the
            // login check applies to each row separately.
            val results = (history as HistoryServiceImpl).db.selectNotUploaded().executeAsList() as List<History>
            results.forEach {
                startUpload(it.id)
            }
        }
    }

    override fun startUpload(testresultId: Long) {
        CoroutineScope(Dispatchers.IO).launch {
            // When the client reports that no one is logged in, nothing is enqueued and the row
            // keeps its state until a later call.
            if (portalClient.isAuthenticated == false) {
                Timber.d("cancel uploading result, not logged in")
                return@launch
            }

            // PortalUploadWorker receives the local row id under the key "testresultId".
            val data = workDataOf(
                "testresultId" to testresultId
            )

            // The work is held until a network connection is available.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val workRequest = OneTimeWorkRequest.Builder(PortalUploadWorker::class.java).apply {
                setInputData(data)
                setConstraints(constraints)
                // startSync cancels by this tag, so the two strings must stay identical.
                addTag("mySmarTest testresult upload")
            }.build()

            WorkManager.getInstance(context).enqueue(workRequest)
        }
    }

    /**
     * No row is removed here: only unsetUploaded runs for each id, unlike removeResults.
     */
    fun deleteResults(list: List<History>) {
        list.forEach {
            val local = history as HistoryServiceImpl
            local.db.unsetUploaded(it.id);
        }
    }

    /**
     * Each listed row is removed from local history by its id; an empty list does nothing.
     */
    fun removeResults(list: List<History>) {
        list.forEach {
            val local = history as HistoryServiceImpl
            local.db.removeItem(it.id)
        }
    }

    // Uploaded local results whose portal id is not among the results returned by the portal.
    suspend fun fetchForeignResults(): List<History> {
        // With no uploaded local rows, the method returns without contacting the portal.
        val localStuff = (history as HistoryServiceImpl).db.selectUploaded().executeAsList() as List<History>
        if (localStuff.isEmpty()) {
            return emptyList()
        }

        val testResultResponse = portalClient.fetchTestResults()
        // A failed fetch returns an empty list rather than marking every local row as foreign,
        // while a successful fetch with null content makes every uploaded row foreign.
        val thisItems = (testResultResponse.getOrNull() ?: return emptyList()).content ?: emptyList()
        val thisItemResultIds = thisItems.map { it.resultId }
        // Given uploaded rows with portalUuid A, B and C and portal ids A and C, only the row for
        // B is returned.
        return localStuff.filter { it.portalUuid !in thisItemResultIds }
    }
}
