/*
 * Looks up stored batch data by barcode and answers two status questions from SettingsStore:
 * whether the cached app state is still fresh, and whether verification is pending. Freshness is
 * computed on every call, but the pending flag is only updated by syncDownState, so needToVerify
 * returns false until that has run.
 */
package com.gallalor.appsshared.persistence.batchData

import com.gallalor.appsshared.persistence.databaseservice.persistence.BatchDataQueriesImpl
import com.gallalor.appsshared.utils.SettingsStore
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import app.measurement.BatchData

class BatchDataServiceImpl(db: BatchDataQueriesImpl) : BatchDataService {
    private val database: BatchDataQueriesImpl = db

    override fun getBatchDataByBarcode(barcodeValue: String): BatchData? {
        return database.selectByBatchcode(barcodeValue).executeAsOneOrNull() as BatchData?
    }

    override suspend fun isBatchDataValid(): Boolean {
        val datePrefKey = "appstate_fetched"
        val appstate: Long = SettingsStore.getLongValue(datePrefKey) ?: 0
        // values larger than 2021-01-01 in milliseconds are treated as milliseconds and converted to seconds
        val cacheSeconds: Long = if (appstate > Instant.parse("2021-01-01T00:00:00Z").toEpochMilliseconds()) appstate / 1000 else appstate
        // Expiry is 172800 seconds (48 hours) after the fetch: a stored 1700000000000 ms becomes
        // 1700000000 s, so it expires at 1700172800. A missing value gives 0, so the data is
        // always stale.
        val appstateExpiry: Long = cacheSeconds + 60 * 60 * 24 * 2
        val currentDate = Clock.System.now()
        return appstateExpiry > currentDate.epochSeconds
    }

    private var verificationPending = false

    override suspend fun syncDownState() {
        // Read from the "need_to_verify" setting; a missing value means nothing to verify.
        verificationPending = SettingsStore.getBooleanValue("need_to_verify") ?: false
    }

    override suspend fun needToVerify(): Boolean = verificationPending
}
