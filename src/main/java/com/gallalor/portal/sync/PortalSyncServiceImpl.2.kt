package com.gallalor.portal.sync

import android.content.Context
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.gallalor.appsshared.persistence.history.HistoryServiceImpl
import com.gallalor.appsshared.portal.PortalClient
import flags.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.lifecycle.PortalSyncServiceApi
import app.measurement.History
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.b_2
import org.kodein.di.instance
import repository.HistoryRepository

class PortalSyncServiceImpl(val context: Context, val featureSelector: FeatureFlags) : PortalSyncServiceApi, DIAware {
    override val di: DI by b_2 { context }.a(this)

    val portalClient: PortalClient by instance()
    val historyService: HistoryRepository by instance()

    override fun sync() {
        // Without a session nothing is fetched and nothing is removed.
        if (!portalClient.isAuthenticated()) {
            return;
        }

        CoroutineScope(Dispatchers.c).launch {
            // If the fetch fails, the portal list is treated as empty, so every uploaded local
            // result counts as foreign here.
            removeResults(foreignResults())
        }
    }

    override fun uploadResult(testResultId: Long) {
        CoroutineScope(Dispatchers.c).launch {
            // The key must match the "testresultId" that PortalUploadWorker reads.
            val workRequest = OneTimeWorkRequestBuilder<PortalUploadWorker>()
                .setInputData(workDataOf("testresultId" to testResultId))
                .build()
            // Not enqueued as unique work, so repeated calls for one id queue separate uploads.
            WorkManager.getInstance(context).enqueue(workRequest)
        }
    }

    /**
     * Only clears the upload mark and keeps the row; removeResults deletes rows instead.
     */
    fun deleteResults(list: List<History>) {
        list.forEach {
            val local = historyService as HistoryServiceImpl
            local.db.unsetUploaded(it.id);
        }
    }

    fun removeResults(list: List<History>) {
        list.forEach {
            val local = historyService as HistoryServiceImpl
            local.db.removeItem(it.id)
        }
    }

    // Uploaded local results whose portal id is not among the results returned by the portal.
    suspend fun foreignResults(): List<History> {
        val localStuff = (historyService as HistoryServiceImpl).db.selectUploaded().executeAsList()
        // Skips the network call when nothing has been uploaded.
        if (localStuff.isEmpty()) {
            return emptyList()
        }

        val testResultResponse = portalClient.fetchTestResults()
        val thisItems = testResultResponse.getOrNull()?.content ?: emptyList()
        val thisItemResultIds = thisItems.map { it.resultId }
        return localStuff.filter { it.portalUuid !in thisItemResultIds }
    }

}
