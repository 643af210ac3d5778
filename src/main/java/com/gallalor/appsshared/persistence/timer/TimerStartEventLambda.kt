/*
 * Transaction body that records a timer state change as a new event row and returns that row. It
 * first deletes the running timer that the new state replaces, through service.deleteTimer. It
 * then inserts the state's type code, name, info and times, and reads the row back.
 */
package com.gallalor.appsshared.persistence.timer

import com.gallalor.appsshared.persistence.databaseservice.persistence.TimerEventQueries
import com.squareup.sqldelight.TransactionWithReturn

import app.core.TimerStateBase as TimerState

import mapping.toTimer

import app.measurement.TimerEvent

import app.timer.NamedInfo
import app.timer.TimerEvent as TimerControlEvent
import app.timer.TimerIdle
import app.timer.TimerRunning

import java.time.Clock

private class TimerStartEventLambda(
    private val service: TimerServiceImpl,
    private val state: TimerState,
    private val startTime: Time,
    private val endTime: Time,
    private val parentId: Long?,
) : (TransactionWithReturn<TimerEvent>) -> TimerEvent {
    override fun invoke(h: TransactionWithReturn<TimerEvent>): TimerEvent {
        val db = service.db as TimerEventQueries
        // UTC epoch milliseconds of the change; stored separately from the start and end times.
        val currentTime = Clock.systemUTC().instant().toEpochMilli()

        val stateString = (state as? NamedInfo)?.name
        // Branches are checked in order. A state that is both TimerRunning and NamedInfo is stored
        // as 0 but still keeps its name and info.
        val stateInt =
            when (state) {
                is TimerRunning -> 0L
                is TimerIdle -> 1L
                is TimerControlEvent -> 2L
                is NamedInfo -> 3L
                else -> 3L
            }

        // If this is an event, we will delete only the currently active buffer timer. If it is an
        // idle it's the currently running instant timer
        when (state) {
            is TimerControlEvent -> {
                db.selectRunningBufferTimer().executeAsOneOrNull()?.toTimer(service)?.let {
                    service.deleteTimer(it.id)
                }
            }
            is TimerIdle -> {
                db.selectRunningInstantTimer().executeAsOneOrNull()?.toTimer(service)?.let {
                    service.deleteTimer(it.id)
                }
            }
            is NamedInfo -> {
                // Named timers do not replace a running timer
            }
            is TimerRunning -> {
                // A running state deletes the timer that service.getActiveTimer returns, if there
                // is one.
                service.getActiveTimer()?.let {
                    service.deleteTimer(it.id)
                }
            }
        }

        db.insertItem(
            currentTime,
            stateInt,
            stateString,
            startTime.milliSeconds,
            endTime.milliSeconds,
            (state as? NamedInfo)?.info,
            parentId
        )

        // Reads the row back by the id this insert produced, so the caller gets the columns as
        // they were stored.
        val lastInsertRowId = db.lastInsertRowId().executeAsOne()
        return db.selectById(lastInsertRowId).executeAsOne()
    }
}
