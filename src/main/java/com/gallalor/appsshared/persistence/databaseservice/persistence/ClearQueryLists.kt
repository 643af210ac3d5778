package com.gallalor.appsshared.persistence.databaseservice.persistence

import com.squareup.sqldelight.Query

/**
 * Lists every history query to be notified after a clear, so observers of any of them re-run.
 */
internal class ClearQueryLists (
    private val queries: HistoryQueriesImpl,
): () -> List<Query<*>> {
    /**
     * Includes all six history queries, even single-row ones, because a clear can change what each
     * of them returns.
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
