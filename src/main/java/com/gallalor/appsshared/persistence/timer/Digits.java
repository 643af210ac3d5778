package com.gallalor.appsshared.persistence.timer;

import kotlin.Lazy;

/**
 * Splits a millisecond count into whole minutes and the seconds of the minute; equality and hashing use
 * milliSeconds alone.
 */
public final class Digits {
    public final long milliSeconds;
    public final int minutes;
    public final int seconds;
    public final Lazy stringDelegate;

    public Digits(long milliSeconds) {
        this.milliSeconds = milliSeconds;
        // The sign is dropped here, so -90000 and 90000 give the same fields.
        long absMillis = Math.abs(milliSeconds);
        long millisPerSecond = 1000;
        long totalSeconds = absMillis / millisPerSecond;
        long divisor = 60;
        // This divides whole seconds by 60, so for 90000 ms (90 s) minutes is 1.
        minutes = (int) (totalSeconds / divisor);
        long remainder = Math.abs(milliSeconds) / millisPerSecond % divisor;
        // floor modulo of the remainder
        seconds = (int) (remainder + (((remainder ^ divisor) & (-remainder | remainder)) >> 63 & divisor));
        // The string form is built on first use and then kept.
        stringDelegate = kotlin.LazyKt.lazy(new TimeDigitsStringLambda(this));
    }

    public final String getString() {
        return (String) stringDelegate.getValue();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Digits)) {
            return false;
        }
        Digits other = (Digits) o;
        return milliSeconds == other.milliSeconds;
    }

    @Override
    public final int hashCode() {
        long value = milliSeconds;
        // Folds the 64-bit value into an int the same way Long.hashCode does.
        return (int) (value ^ value >>> 32);
    }

    @Override
    public final String toString() {
        return "Digits(milliSeconds=" + milliSeconds + ")";
    }
}
