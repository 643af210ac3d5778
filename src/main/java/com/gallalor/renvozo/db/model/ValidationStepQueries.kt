/*
 * Declares validation step queries: find steps by overlay or id, insert a step with only its
 * number, accepted cv and overlay, and fill in its measured performance afterwards.
 */
package com.gallalor.renvozo.db.model

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.TransactionWithReturn
import com.squareup.sqldelight.TransactionWithoutReturn

interface ValidationStepQueries : Transacter {
    /**
     * The mapper gets the columns in ValidationStep field order, with id first and
     * device_overlay_id last.
     */
    fun <T : Any> findByOverlay(deviceOverlayId: Long, mapper: (Long, Long, Double, Double, Double, Double, Double, Boolean, Long) -> T): Query<T>
    fun <T : Any> findById(id: Long, mapper: (Long, Long, Double, Double, Double, Double, Double, Boolean, Long) -> T): Query<T>
    fun findByOverlay(deviceOverlayId: Long): Query<ValidationStep>
    fun findById(id: Long): Query<ValidationStep>
    /**
     * Creates a row without performance values; lastInsertRowId then gives the id that
     * setPerformance needs.
     */
    fun insertValidationStep(stepNumber: Long, acceptedCv: Double, deviceOverlayId: Long): Unit
    fun lastInsertRowId(): Query<Long>
    /**
     * Unlike the other arguments, id selects the row to update.
     */
    fun setPerformance(cv: Double, medianRecovery: Double, acceptedMinRecovery: Double, acceptedMaxRecovery: Double, valid: Boolean, id: Long): Unit
    override fun transaction(noEnclosing: Boolean, body: TransactionWithoutReturn.() -> Unit): Unit
    override fun <R> transactionWithResult(noEnclosing: Boolean, bodyWithReturningResult: TransactionWithReturn<R>.() -> R): R
}
