/*
 * Joins the six cached history query lists (the five selects and lastInsertRowId) into one new
 * list on each call, which is the shape SQLDelight takes when it picks the queries to notify.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence

import com.squareup.sqldelight.Query

internal class ClearQueryLists (
    private val queries: HistoryQueriesImpl,
): () -> List<Query<*>> {
    override fun invoke(): List<
        Query<*>,
        > = queries.database.historyQueries.selectAllQueries +
        queries.database.historyQueries.selectByIdQueries +
        queries.database.historyQueries.selectNotUploadedQueries +
        queries.database.historyQueries.selectUploadedQueries +
        queries.database.historyQueries.selectByUuidQueries +
        queries.database.historyQueries.lastInsertRowIdQueries
}
