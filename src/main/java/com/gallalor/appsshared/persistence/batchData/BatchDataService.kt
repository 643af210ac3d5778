/*
 * Looks up a test-strip batch by its scanned barcode and answers two questions about the stored
 * batches: whether they are fresh enough, and whether a verification is due.
 */
package com.gallalor.appsshared.persistence.batchData

import app.measurement.BatchData

/**
 * The test-strip batches that the app state brought (the batchdata table).
 */
interface BatchDataService {
    /**
     * Nullable, so callers must handle a barcode with no stored batch.
     */
    fun getBatchDataByBarcode(barcodeValue: String): BatchData?

    /** Whether the batch data was fetched less than two days ago. */
    suspend fun isBatchDataValid(): Boolean

    /** Brings the batches' verification state down into the store that needToVerify reads. */
    suspend fun syncDownState()

    /** Whether the user's profile must be verified before the next test (HomeActivity.checkState). */
    suspend fun needToVerify(): Boolean
}
