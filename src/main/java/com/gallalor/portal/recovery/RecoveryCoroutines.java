/*
 * Wraps the reset-code request and the password reset as two-argument coroutine bodies. Each keeps
 * its activity and the values captured at launch. When invoked, it calls the matching suspend
 * method with the continuation it is given. The scope argument goes unused, and the returned
 * object is either the suspend method's result or the suspension marker.
 */
package com.gallalor.portal.recovery;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// The coroutines that the password forgotten and reset screens' click listeners launch: each runs the screen's request.

final class ResetCodeRequestTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final MySmarTestPasswordForgottenActivity activity;
    private final String username;
    private final CharSequence buttonText;

    ResetCodeRequestTask(MySmarTestPasswordForgottenActivity activity, String username, CharSequence buttonText, Continuation<?> completion) {
        this.activity = activity;
        this.username = username;
        this.buttonText = buttonText;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // From Java, a Kotlin suspend function takes the continuation as an extra last argument.
        return activity.requestCode(username, buttonText, continuation);
    }
}

final class PasswordResetTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final MySmarTestPasswordResetActivity activity;
    private final String newPassword;
    private final String username;
    private final String confirmation;
    private final CharSequence buttonText;

    PasswordResetTask(MySmarTestPasswordResetActivity activity, String newPassword, String username, String confirmation, CharSequence buttonText, Continuation<?> completion) {
        this.activity = activity;
        this.newPassword = newPassword;
        this.username = username;
        this.confirmation = confirmation;
        this.buttonText = buttonText;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // Arguments must follow resetPassword's order; username and confirmation are both strings,
        // so swapping them would still compile and send the wrong values.
        return activity.resetPassword(newPassword, username, confirmation, buttonText, continuation);
    }
}
