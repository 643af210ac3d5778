/*
 * Transaction body that writes one History item through the holder's database and returns the new
 * row's id. lastInsertRowId is read straight after the insert, inside the same transaction, so the
 * returned id is the row this insert created.
 */
package com.gallalor.appsshared.persistence.history

import com.gallalor.appsshared.persistence.databaseservice.persistence.HistoryQueriesImpl
import com.squareup.sqldelight.TransactionWithReturn

import app.measurement.History

/**
 * Write to the historyQueries. Return testId
 */
private class AddTestResultIdLambda(
    private val holder: HistoryServiceImpl,
    private val item: History
) :
    (TransactionWithReturn<Long>) -> Long {

    override operator fun invoke(it: TransactionWithReturn<Long>): Long {

        // Write test to history
        (holder.database as HistoryQueriesImpl).insertHistoryObject(item)
        return (holder.database as HistoryQueriesImpl).lastInsertRowId().executeAsOne() as Long
    }
}
