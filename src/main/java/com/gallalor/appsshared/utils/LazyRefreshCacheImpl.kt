/*
 * Caches the result of a suspending initializer in a state flow and recomputes it lazily, only
 * when a read comes after the refresh period has run out since the last successful computation.
 * The first read must succeed or it throws, while later failed refreshes are logged and the
 * previous value is still returned.
 */
package com.gallalor.appsshared.utils

import cache.LazyRefreshCache
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import logging.logDebug
import logging.logError
import logging.logInfo
import logging.logVerbose
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class LazyRefreshCacheImpl<T : Any>(
    private val timeUnit: DurationUnit,
    private val initializer: suspend () -> T
) : LazyRefreshCache<T> {
    /**
     * Refresh period, counted in timeUnit: with HOURS, a value computed at 10:00 becomes stale
     * after 22:00.
     */
    private val timeout: Long = 12

    /**
     * Only successful initializer runs set this, so a failed refresh keeps the old time and the
     * next read retries.
     */
    private var calculatedAt: Instant? = null
    private lateinit var state: MutableStateFlow<T>

    override suspend fun getValue(): T {
        if (::state.isInitialized) {
            val now = Clock.System.now()
            val timeoutInstant: Instant? = calculatedAt?.plus(timeout.toDuration(timeUnit))
            // without a calculation time the value is always due for a refresh
            val refreshNeeded = (now > (timeoutInstant ?: Instant.DISTANT_PAST))
            logDebug {
                "get() " +
                        "[_calculated]='${calculatedAt}' " +
                        "[_now]='${now}' " +
                        "[_timeout]='${timeoutInstant}' " +
                        "[refreshNeeded]='${refreshNeeded}'"
            }
            if (refreshNeeded) {
                val newValue = saveInitializer()
                logVerbose { "newValue calculated" }
                // Results equal to the held value are not emitted, so collectors only see real
                // changes.
                if (newValue != null && newValue != state.value) {
                    logVerbose { "newValue emitted" }
                    state.emit(newValue)
                }
            }
        } else {
            // The flow is built from the first successful result; a failed first run throws
            // IllegalStateException and leaves state uninitialized, so the next read tries again.
            if (saveInitializer()?.also { v -> state = MutableStateFlow(v) } != null) logInfo { "launched " }
            else error("initial initializer run mustn't fail!")
        }

        logDebug { "returning value" }
        return state.value
    }

    private suspend fun saveInitializer(): T? {
        return try {
            initializer().also {
                calculatedAt = Clock.System.now()
            }
                .also { logDebug { "saveInitializer success" } }
        } catch (e: Exception) {
            logError {
                "cache refresh failed!" +
                        " ${e::class.simpleName}: ${e.message}"
            }
            null
        }
    }
}
