package com.gallalor.appsshared.persistence.timer

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive

internal suspend fun FlowCollector<Timer>.onTick(timer: Timer) {
    // Emits the same timer once per second until the collecting coroutine is cancelled.
    while (currentCoroutineContext().isActive) {
        emit(timer)
        delay(1000L)
    }
}

/** The timer, once a second, for as long as it is collected. */
internal fun onTickFlow(timer: Timer): Flow<Timer> = flow { onTick(timer) }
