/*
 * Delays work per token on the RunnableScheduler's handler. schedule posts a TaskRunnable after a
 * fixed delay and cancel removes it. The runnables map, guarded by lock, holds at most one pending
 * runnable per token.
 */
package app.work;

import app.runner.TaskRunnable;
import app.scheduler.DelayedWorkListener;
import app.scheduler.RunnableScheduler;
import app.scheduler.WorkToken;
import app.util.Checks;

import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

public final class DelayedWorkTracker {

    public final RunnableScheduler runnableScheduler;
    public final DelayedWorkListener listener;
    public final long delayMillis;
    public final Object lock;
    public final LinkedHashMap runnables;

    public DelayedWorkTracker(
            RunnableScheduler runnableScheduler,
            DelayedWorkListener listener
    ) {
        Checks.checkNotNullParameter("runnableScheduler", runnableScheduler);
        // Fixed delay of 90 minutes, 5,400,000 ms, used for every schedule call.
        final long delayMillis = TimeUnit.MINUTES.toMillis(90L);
        this.runnableScheduler = runnableScheduler;
        this.listener = listener;
        this.delayMillis = delayMillis;
        this.lock = new Object();
        this.runnables = new LinkedHashMap();
    }

    public final void schedule(WorkToken token) {
        final TaskRunnable runnable = new TaskRunnable(this, 9, token);
        final Runnable previous;
        final Object lock = this.lock;
        synchronized (lock) {
            // Scheduling a token again replaces its entry; the earlier runnable is unposted below.
            previous = (Runnable) runnables.put(token, runnable);
        }
        // The handler calls happen after the lock is released; only the map update is locked.
        if (previous != null) {
            runnableScheduler.handler.removeCallbacks(previous);
        }
        runnableScheduler.handler.postDelayed(runnable, delayMillis);
    }

    public final void cancel(WorkToken token) {
        Checks.checkNotNullParameter("token", token);
        final Runnable runnable;
        final Object lock = this.lock;
        synchronized (lock) {
            // Cancelling an unknown token finds no entry and does nothing; the entry is removed
            // before its runnable is unposted.
            runnable = (Runnable) runnables.remove(token);
        }
        if (runnable != null) {
            runnableScheduler.handler.removeCallbacks(runnable);
        }
    }
}
