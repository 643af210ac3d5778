/*
 * Static factories that give Java code coroutine scopes: one from a given context, one on the
 * Default dispatcher and one for the main thread. Two constant flags keep the device checks in
 * force.
 */
package app.core;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/** kotlinx.coroutines' scope builders as compiled Kotlin calls them from Java. */
public final class CoroutineScopes {
    private CoroutineScopes() {}

    public static CoroutineScope create(CoroutineContext context) {
        // CoroutineScope() adds a Job when the context has none, so cancelling the scope cancels
        // its children.
        return CoroutineScopeKt.CoroutineScope(context);
    }

    public static CoroutineScope defaultScope() {
        // The Default dispatcher is a shared thread pool meant for CPU-bound work.
        return CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getDefault());
    }

    public static CoroutineScope mainScope() {
        // MainScope pairs a SupervisorJob with Dispatchers.Main, so one failing child does not
        // cancel the others.
        return CoroutineScopeKt.MainScope();
    }

    /** Whether the device qualification's eligibility checks are skipped: never in this build. */
    public static boolean isDeviceCheckDisabled() {
        return false;
    }

    /** Whether a UI test runs with the test's own data (the camera check then skips the refetch); off in the app. */
    public static boolean isTestSkipped() {
        return false;
    }
}
