/*
 * Deferred factory that builds Digits from a Time's milliseconds on every call.
 */
package com.gallalor.appsshared.persistence.timer

private class TimeDigitsFactory(private val time: Time) : () -> Digits {
    override operator fun invoke(): Digits {
        return Digits(time.milliSeconds)
    }
}
