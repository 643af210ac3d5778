package com.gallalor.appsshared.persistence.databaseservice.persistence

import com.squareup.sqldelight.Query

/**
 * Lists the queries to notify after a row is removed, so listings and lookups re-run.
 */
internal class RemoveItemQueryLists (
    private val queries: HistoryQueriesImpl,
): () -> List<Query<*>> {
    /**
     * Every history query is included, because the removed row may have appeared in any of them.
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
