/*
 * Creates a ReferenceCleaner and starts a background thread that works on its reference queue and
 * reference set. Every create call starts its own thread.
 */
package app.registry;

import app.components.DependencyContainer;
import app.components.InstanceFactory;

import app.mlkit.CleanerReference;
import app.mlkit.ReferenceCleaner;
import app.tasks.TaskRunnable;

import java.lang.ref.ReferenceQueue;
import java.util.Set;

public final class ReferenceCleanerFactory implements InstanceFactory {
    public static final ReferenceCleanerFactory INSTANCE = new ReferenceCleanerFactory();

    @Override // app.components.InstanceFactory
    public final Object create(DependencyContainer container) {
        ReferenceCleaner cleaner = new ReferenceCleaner();
        final ReferenceQueue referenceQueue = cleaner.queue;
        final Set set = cleaner.references;
        // The cleaner's own CleanerReference is registered with the same queue and added to the
        // same set that the thread receives, so both sides share one set.
        set.add(new CleanerReference(cleaner, referenceQueue, set));
        TaskRunnable task = new TaskRunnable(referenceQueue, set, 25);
        Thread thread = new Thread(task, "MlKitCleaner");
        // As a daemon, the cleaner thread does not keep the JVM alive once all other non-daemon
        // threads have ended.
        thread.setDaemon(true);
        thread.start();
        return cleaner;
    }
}
