/*
 * Wraps sign-out as a coroutine body that calls the settings activity's suspend signOut when
 * invoked, with nothing else captured.
 */
package com.gallalor.portal.settings;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// The coroutine that the settings screen's sign-out button launches.

final class SignOutTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final MySmarTestSettingsActivity activity;

    SignOutTask(MySmarTestSettingsActivity activity, Continuation<?> completion) {
        this.activity = activity;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // The continuation is passed on as signOut's added last argument.
        return activity.signOut(continuation);
    }
}
