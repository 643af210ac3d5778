package com.gallalor.appsshared.persistence.history

import B5.h_2

import app.measurement.History

/**
 * Write to the historyQueries. Return testId
 */
private class AddTestResultIdLambda(
    private val holder: HistoryServiceImpl,
    private val item: History
) :
    (h_2) -> Long {

    override operator fun invoke(it: h_2): Long {

        // Write test to history
        holder.database.insertHistory(item)
        // Reads the row id right after the insert, so both must run inside the same transaction to
        // match.
        return holder.database.lastInsertRowId().executeAsOne()
    }
}
