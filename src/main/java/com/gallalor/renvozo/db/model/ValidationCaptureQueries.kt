/*
 * Declares queries to insert a capture under a step, read the last row id, and list a step's
 * captures.
 */
package com.gallalor.renvozo.db.model

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface ValidationCaptureQueries : Transacter {
    fun lastInsertRowId(): Query<Long>

    fun insertValidationCapture(validation_step_id: Long)

    /**
     * The mapper receives id, then validation_step_id.
     */
    fun <T : Any> findByStep(validationStepId: Long, mapper: (Long, Long) -> T): Query<T>

    fun findByStep(validationStepId: Long): Query<ValidationCapture>

}
