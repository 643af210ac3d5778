/*
 * One capture row, linked to its step by validation_step_id.
 */
package com.gallalor.renvozo.db.model

data class ValidationCapture (
    val id : Long,
    val validation_step_id : Long
)
