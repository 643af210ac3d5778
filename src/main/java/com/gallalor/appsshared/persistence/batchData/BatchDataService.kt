package com.gallalor.appsshared.persistence.batchData

import app.measurement.BatchData

/**
 * The test-strip batches that the app state brought (the batchdata table).
 */
interface BatchDataService {
    fun getBatchDataByBarcode(barcodeValue: String): BatchData?

    /** Whether the batch data was fetched less than two days ago. */
    suspend fun isBatchDataValid(): Boolean
}
