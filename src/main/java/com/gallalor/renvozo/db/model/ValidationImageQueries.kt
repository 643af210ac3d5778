package com.gallalor.renvozo.db.model

import database.HistoryAdapter
import database.HistoryItem
import functions.FetchResult
import functions.RowMapper

interface ValidationImageQueries : HistoryItem {
    /**
     * Generic overload maps each row through the given mapper; the plain overload returns rows in
     * the default form.
     */
    fun <T : Any> findByCapture(validationCaptureId: Long,
            mapper: RowMapper<T>): HistoryAdapter
    fun findByCapture(validationCaptureId: Long): HistoryAdapter
    /**
     * Writes every field of the image, including its id, as one row.
     */
    fun insertImageObject(image: ValidationImage): Unit
    fun transaction(noEnclosing: Boolean, body: FetchResult): Unit
    override fun transactionWithResult(noEnclosing: Boolean, bodyWithReturningResult: FetchResult): Any
}
