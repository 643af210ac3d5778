/*
 * Wraps a duration in milliseconds, which may be negative, and builds its Digits breakdown lazily
 * the first time getDigits is called. Equality and hashing use the millisecond count alone, so two
 * instances with equal counts act as the same map key.
 */
package com.gallalor.appsshared.persistence.timer;

import kotlin.Lazy;

public final class Time {
    public final long milliSeconds;
    public final Lazy digitsDelegate;

    public Time(long milliSeconds) {
        this.milliSeconds = milliSeconds;
        long millisPerSecond = 1000;
        long minutes = milliSeconds / millisPerSecond / 60;
        long seconds = milliSeconds / millisPerSecond;
        digitsDelegate = kotlin.LazyKt.lazy(new TimeDigitsFactory(this));
    }

    public Time(int minutes) {
        // Converts whole minutes to milliseconds, for example 5 minutes to 300000 ms; the trailing
        // 1000L makes the last multiplication long.
        this(minutes * 60 * 1000L);
    }

    public final Digits getDigits() {
        return (Digits) digitsDelegate.getValue();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Time)) {
            return false;
        }
        Time other = (Time) o;
        return milliSeconds == other.milliSeconds;
    }

    @Override
    public final int hashCode() {
        long value = this.milliSeconds;
        // Folds the high 32 bits into the low 32 bits before truncating, so durations that differ
        // only in their upper bits still hash differently.
        return (int) (value ^ value >>> 32);
    }

    @Override
    public final String toString() {
        return "Time(milliSeconds=" + milliSeconds + ")";
    }
}
