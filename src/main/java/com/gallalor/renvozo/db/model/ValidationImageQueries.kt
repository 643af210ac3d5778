/*
 * Declares the database operations on validation images: look up the images of one capture by its
 * id, as ValidationImage or through a caller's mapper, and insert one image, with Transacter for
 * grouping calls.
 */
package com.gallalor.renvozo.db.model

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.TransactionWithReturn
import com.squareup.sqldelight.TransactionWithoutReturn

interface ValidationImageQueries : Transacter {
    /**
     * The mapper gets the columns in ValidationImage field order, with id first and
     * validation_capture_id last.
     */
    fun <T : Any> findByCapture(validationCaptureId: Long,
            mapper: (Long, String, List<Int>, Double, Double, Double, Double, Double, Long) -> T): Query<T>
    fun findByCapture(validationCaptureId: Long): Query<ValidationImage>
    fun insertImageObject(image: ValidationImage): Unit
    override fun transaction(noEnclosing: Boolean, body: TransactionWithoutReturn.() -> Unit): Unit
    override fun <R> transactionWithResult(noEnclosing: Boolean, bodyWithReturningResult: TransactionWithReturn<R>.() -> R): R
}
