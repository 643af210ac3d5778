/*
 * Wraps the password change as a coroutine body that keeps the activity, the new password and the
 * button label; when invoked, it calls changePassword with the continuation it receives.
 */
package com.gallalor.portal.settings;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// The coroutine that the password change's submit button launches (PasswordChangeClickListener).

final class PasswordChangeTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final MySmarTestPasswordChangeActivity activity;
    private final String password;
    private final CharSequence buttonText;

    PasswordChangeTask(MySmarTestPasswordChangeActivity activity, String password, CharSequence buttonText, Continuation<?> completion) {
        this.activity = activity;
        this.password = password;
        this.buttonText = buttonText;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // Whatever changePassword returns, a result or the suspension marker, goes straight back
        // to the coroutine machinery.
        return activity.changePassword(password, buttonText, continuation);
    }
}
