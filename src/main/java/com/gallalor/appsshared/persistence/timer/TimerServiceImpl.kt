package com.gallalor.appsshared.persistence.timer

import com.gallalor.appsshared.persistence.databaseservice.persistence.TimerEventQueries
import mapping.toTimer

import app.measurement.TimerEventSyncable

import app.timer.TimerEntryLoader

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

    /**
     * Returns the 0-N active timers
     */
    internal fun TimerServiceImpl.didChangeRunningTimersFlow(): Flow<List<Timer>> = flow {
        val db = db as TimerEventQueries
        // Unlimited capacity lets trySend from the listener never fail or block.
        val myBufferChannel = Channel<List<Timer>>(Channel.UNLIMITED)

        val initialTimers = db.selectRunningMultiTimers().executeAsList()
        // The current timers are sent before the listener is added, so collectors get a first
        // value without waiting for a change.
        myBufferChannel.trySend(initialTimers.map { it.toTimer(this@didChangeRunningTimersFlow) })

        val listener = TimerEntryLoader(
            myBufferChannel,
            this@didChangeRunningTimersFlow
        )
        db.selectRunningMultiTimers().addListener(listener)

        try {
            for (list in myBufferChannel) {
                emit(list)
            }
        } finally {
            // Runs on cancellation too, so the listener never outlives the collector.
            db.selectRunningMultiTimers().removeListener(listener)
        }
    }
