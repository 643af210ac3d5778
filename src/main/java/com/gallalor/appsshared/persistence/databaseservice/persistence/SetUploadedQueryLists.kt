package com.gallalor.appsshared.persistence.databaseservice.persistence

import com.squareup.sqldelight.Query

/**
 * Lists the queries to notify after a row is marked uploaded, so listings split by upload state
 * re-run.
 */
internal class SetUploadedQueryLists (
    private val queries: HistoryQueriesImpl,
): () -> List<Query<*>> {
    /**
     * Both the uploaded and not-uploaded listings must be included, because the row moves from one
     * to the other.
     */
    override fun invoke(): List<
        Query<*>,
        > = queries.database.historyQueries.selectAll +
        queries.database.historyQueries.selectById +
        queries.database.historyQueries.selectNotUploaded +
        queries.database.historyQueries.selectUploaded +
        queries.database.historyQueries.selectByUuid +
        queries.database.historyQueries.lastInsertRowId
}
