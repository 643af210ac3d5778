package com.gallalor.appsshared.persistence.timer

import mapping.toTimer

import app.measurement.TimerEventSyncable

import app.timer.TimerEntryLoader

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class TimerServiceImpl(val db: TimerEventSyncable) {

    /**
     * Returns the 0-N active timers
     */
    internal fun didChangeRunningTimers(): Flow<List<Timer>> = flow {
        // Unlimited capacity lets trySend from the listener never fail or block.
        val myBufferChannel = Channel<List<Timer>>(Channel.UNLIMITED)

        val initialTimers = db.selectRunningMultiTimers().executeAsList()
        // The current timers are sent before the listener is added, so collectors get a first
        // value without waiting for a change.
        myBufferChannel.trySend(initialTimers.map { it.toTimer(this@TimerServiceImpl) })

        val listener = TimerEntryLoader(
            myBufferChannel,
            this@TimerServiceImpl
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
}
