package com.gallalor.renvozo.db.model

import database.HistoryAdapter
import database.HistoryItem
import functions.FetchResult
import functions.RowMapper

interface ValidationStepQueries : HistoryItem {
    fun <T : Any> findByOverlay(deviceOverlayId: Long, mapper: RowMapper<T>): HistoryAdapter
    fun <T : Any> findById(id: Long, mapper: RowMapper<T>): HistoryAdapter
    fun findByOverlay(deviceOverlayId: Long): HistoryAdapter
    fun findById(id: Long): HistoryAdapter
    /**
     * Creates a step with only its number, accepted cv and overlay; performance fields are filled
     * later by setPerformance.
     */
    fun insertValidationStep(stepNumber: Long, acceptedCv: Double, deviceOverlayId: Long): Unit
    /**
     * Read right after insertValidationStep, inside the same transaction, to learn the new step's
     * id.
     */
    fun lastInsertRowId(): HistoryAdapter
    /**
     * Updates measured cv, median recovery, recovery bounds and validity of the step with this id.
     */
    fun setPerformance(cv: Double, medianRecovery: Double, acceptedMinRecovery: Double, acceptedMaxRecovery: Double, valid: Boolean, id: Long): Unit
    fun transaction(noEnclosing: Boolean, body: FetchResult): Unit
    override fun transactionWithResult(noEnclosing: Boolean, bodyWithReturningResult: FetchResult): Any
}
