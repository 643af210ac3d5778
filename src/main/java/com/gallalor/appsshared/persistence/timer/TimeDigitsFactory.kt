package com.gallalor.appsshared.persistence.timer

private class TimeDigitsFactory(private val time: Time) : () -> TimeDigits {
    override operator fun invoke(): TimeDigits {
        // Builds new digits from the current milliseconds on each call, so results follow later
        // changes.
        return TimeDigits(time.milliSeconds)
    }
}
