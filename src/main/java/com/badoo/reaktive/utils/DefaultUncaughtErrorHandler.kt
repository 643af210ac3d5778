/*
 * Hands an error to the calling thread's uncaught-exception handler; a null handler drops it.
 */
package com.badoo.reaktive.utils

internal object DefaultUncaughtErrorHandler : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        val thread = Thread.currentThread()
        thread.uncaughtExceptionHandler?.uncaughtException(thread, p1)
    }
}
