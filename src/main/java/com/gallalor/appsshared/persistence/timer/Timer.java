/*
 * Immutable snapshot of a countdown in which millis plus the offset acts as the deadline in epoch
 * milliseconds. Remaining time is measured against the system UTC clock at each call, so repeated
 * calls give different values. The pause extends the deadline only in the with-pause variant.
 */
package com.gallalor.appsshared.persistence.timer;

import java.time.Clock;
import java.time.Instant;

import kotlinx.coroutines.flow.Flow;

public final class Timer {
    public final long id;
    public final String label;
    public final long millis;
    public final Time offset;
    public final Time pause;
    public final boolean running;
    public final Timer previous;

    public Timer(long id, String label, long millis, Time offset, Time pause, boolean running, Timer previous) {
        this.id = id;
        this.label = label;
        this.millis = millis;
        this.offset = offset;
        this.pause = pause;
        this.running = running;
        this.previous = previous;
    }

    public final Time getRemainingTime() {
        Instant instant = Clock.systemUTC().instant();
        long now = instant.toEpochMilli();
        long offsetMillis = offset.milliSeconds;
        // For example, millis 1000000, offset 60000 and now 1030000 leave 30000 ms; the result is
        // negative once the deadline has passed.
        long ms = millis + offsetMillis - now;
        return new Time(ms);
    }

    public final Time getRemainingTimeWithPause() {
        Instant instant = Clock.systemUTC().instant();
        long now = instant.toEpochMilli();
        long offsetMillis = offset.milliSeconds;
        long ms = millis + offsetMillis + pause.milliSeconds - now;
        return new Time(ms);
    }

    public final boolean isCompleted() {
        // Counts exactly zero as complete, while isOverdue needs a strictly negative remainder
        // measured against the later, pause-extended deadline.
        return getRemainingTime().milliSeconds <= 0L;
    }

    public final boolean isOverdue() {
        return getRemainingTimeWithPause().milliSeconds < 0L;
    }

    public final Flow<Timer> onTick() {
        return TimerOnTickKt.onTickFlow(this);
    }
}
