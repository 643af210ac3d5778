package com.gallalor.appsshared.persistence.databaseservice.persistence

import com.squareup.sqldelight.Query

/**
 * Same notification list as the clear, so readers of either select see the inserted row.
 */
private class InsertBatchObjectClear(
    private val queries: BatchDataQueriesImpl,
) : () -> List<Query<*>> {
    override fun invoke(): List<Query<*>> {
        // Queries that must be notified after the table has changed
        val batchQueries = queries.`database`.batchDataQueries
        return batchQueries.listeners + batchQueries.selectQueries
    }
}
