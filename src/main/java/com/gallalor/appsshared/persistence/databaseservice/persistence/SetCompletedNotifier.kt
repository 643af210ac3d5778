/*
 * Returns the same seven query lists, joined with +, as the insert and cancel notifiers, each read
 * through impl.database.timerEventQueries.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence

// Collects the queries that have to be refreshed after a timer was completed.
private class SetCompletedNotifier(
    private val impl: TimerEventQueries,
) : Function0<List<*>> {
    /**
     * The lists are read on every call rather than captured at construction, so later changes to
     * them show up.
     */
    override fun invoke(): List<*> =
      impl.database.timerEventQueries.selectByIdQueries + impl.database.timerEventQueries.selectRunningBufferTimerQueries + impl.database.timerEventQueries.runningCountQueries + impl.database.timerEventQueries.runningCountByNameQueries + impl.database.timerEventQueries.selectRunningMultiTimersQueries + impl.database.timerEventQueries.selectRunningInstantTimerQueries + impl.database.timerEventQueries.selectRunningSingleTimerQueries
}
