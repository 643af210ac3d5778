/*
 * Plain holder that bundles a work Scheduler, a RunnableScheduler and a Clock with an empty
 * pending-work map created per instance; it has no methods.
 */
package app.work;

import androidx.work.Clock;
import androidx.work.Logger;
import androidx.work.RunnableScheduler;
import androidx.work.impl.Scheduler;

import java.util.HashMap;

public final class DelayedWorkContext {
    /**
     * Log tag built once by Logger.tagWithPrefix and shared by all instances.
     */
    public static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");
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
        pendingWork = new HashMap();
    }
}
