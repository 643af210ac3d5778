/*
 * The id that addTestResult returns is the key that getById and getByIdAsFlow take, and readAll
 * returns the whole table at once.
 */
package com.gallalor.appsshared.persistence.history

import app.measurement.History
import kotlinx.coroutines.flow.Flow

/**
 * The history of test results (the history table); HistoryServiceImpl keeps it in the database.
 */
interface HistoryService {
    /** Stores the result and returns its id. */
    fun addTestResult(item: History): Long

    /**
     * Nullable, so the caller must handle an id with no stored row.
     */
    fun getById(id: Long): History?

    /** The row with this id, again after every change of the table. */
    fun getByIdAsFlow(id: Long): Flow<History?>

    /** Every result, newest first. */
    fun readAll(): List<History>
}
