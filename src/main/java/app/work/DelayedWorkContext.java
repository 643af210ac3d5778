package app.work;

import app.common.Clock;
import app.common.Logger;
import app.scheduler.RunnableScheduler;
import app.scheduler.Scheduler;

import java.util.HashMap;

/**
 * Groups the schedulers and clock with one map of pending work.
 */
public final class DelayedWorkContext {
    public static final String TAG = Logger.tagFor("DelayedWorkTracker");
    public final Scheduler scheduler;
    public final RunnableScheduler runnableScheduler;
    public final Clock clock;
    public final HashMap pendingWork;

    public DelayedWorkContext(
            Scheduler scheduler,
            RunnableScheduler runnableScheduler,
            Clock clock) {
        this.scheduler = scheduler;
        this.runnableScheduler = runnableScheduler;
        this.clock = clock;
        // A plain HashMap with no lock here, so callers sharing it across threads must
        // synchronize.
        pendingWork = new HashMap();
    }
}
