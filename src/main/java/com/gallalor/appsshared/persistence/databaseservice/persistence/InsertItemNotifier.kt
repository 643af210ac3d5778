/*
 * Joins seven query lists into a single list with +, each reached through
 * impl.database.timerEventQueries. The order is select-by-id, buffer timer, both running counts,
 * then the multi, instant and single timer selects.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence

// Collects the queries that have to be refreshed after the insert.
private class InsertItemNotifier(
    private val impl: TimerEventQueries,
) : Function0<List<*>> {
    /**
     * The lists are read on each invoke, not captured at construction.
     */
    override fun invoke(): List<*> =
      impl.database.timerEventQueries.selectByIdQueries + impl.database.timerEventQueries.selectRunningBufferTimerQueries + impl.database.timerEventQueries.runningCountQueries + impl.database.timerEventQueries.runningCountByNameQueries + impl.database.timerEventQueries.selectRunningMultiTimersQueries + impl.database.timerEventQueries.selectRunningInstantTimerQueries + impl.database.timerEventQueries.selectRunningSingleTimerQueries
}
