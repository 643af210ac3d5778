/*
 * Joins, with +, the same seven query lists that the insert notifier returns, each reached through
 * impl.database.timerEventQueries.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence

// Collects the queries that have to be refreshed after a timer was cancelled.
private class SetCancelledNotifier(
    private val impl: TimerEventQueries,
) : Function0<List<*>> {
    /**
     * The lists are fetched each time invoke runs, so the result reflects their contents at that
     * moment, not at construction.
     */
    override fun invoke(): List<*> =
      impl.database.timerEventQueries.selectByIdQueries + impl.database.timerEventQueries.selectRunningBufferTimerQueries + impl.database.timerEventQueries.runningCountQueries + impl.database.timerEventQueries.runningCountByNameQueries + impl.database.timerEventQueries.selectRunningMultiTimersQueries + impl.database.timerEventQueries.selectRunningInstantTimerQueries + impl.database.timerEventQueries.selectRunningSingleTimerQueries
}
