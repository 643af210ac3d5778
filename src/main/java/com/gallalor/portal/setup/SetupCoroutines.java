/*
 * Holds the coroutine bodies for sign-in, registration and the mail confirmation steps. Each
 * captures its activity and inputs at launch and, when invoked, hands them with the continuation
 * to the activity's suspend method. ResendProgressTask is the exception: it touches views and
 * completes at once. The scope argument goes unused throughout.
 */
package com.gallalor.portal.setup;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import android.view.View;

import kotlinx.coroutines.CoroutineScope;

// The coroutines that the sign-in, register and mail confirmation screens' click listeners launch: each runs the screen's request.

final class SignInTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final MySmarTestLoginActivity activity;
    private final String username;
    private final String password;
    private final CharSequence buttonText;

    SignInTask(MySmarTestLoginActivity activity, String username, String password, CharSequence buttonText, Continuation<?> completion) {
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.buttonText = buttonText;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // Argument order follows signInUser, username before password; both are strings, so a swap
        // would compile unnoticed.
        return activity.signInUser(username, password, buttonText, continuation);
    }
}

final class RegisterTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final MySmarTestRegisterActivity activity;
    private final String email;
    private final String password;
    private final CharSequence buttonText;

    /**
     * Registration captures an email where sign-in captures a username.
     */
    RegisterTask(MySmarTestRegisterActivity activity, String email, String password, CharSequence buttonText, Continuation<?> completion) {
        this.activity = activity;
        this.email = email;
        this.password = password;
        this.buttonText = buttonText;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return activity.register(email, password, buttonText, continuation);
    }
}

/**
 * It touches views directly, so it has to be launched on the main thread, the only thread where
 * Android allows view changes.
 */
final class ResendProgressTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final MySmarTestMailConfirmActivity activity;

    ResendProgressTask(MySmarTestMailConfirmActivity activity, Continuation<?> completion) {
        this.activity = activity;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // the resend button's progress shows while the code is requested
        activity.binding.progressView.setVisibility(View.VISIBLE);
        // bringToFront moves the view to the top of its parent's drawing order, so it is drawn
        // over its siblings.
        activity.binding.progressView.bringToFront();
        // Returning Unit at once means this body finishes without suspending.
        return Unit.INSTANCE;
    }
}

final class ResendCodeTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final MySmarTestMailConfirmActivity activity;
    private final boolean fromRegister;

    /**
     * Here fromRegister comes after the continuation, while the other tasks take their captured
     * values before it.
     */
    ResendCodeTask(MySmarTestMailConfirmActivity activity, Continuation<?> completion, boolean fromRegister) {
        this.activity = activity;
        this.fromRegister = fromRegister;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // The flag is passed through unchanged; the resend and confirm tasks forward it the same
        // way.
        return activity.resendCode(fromRegister, continuation);
    }
}

final class ConfirmCodeTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final MySmarTestMailConfirmActivity activity;
    private final boolean fromRegister;

    ConfirmCodeTask(MySmarTestMailConfirmActivity activity, Continuation<?> completion, boolean fromRegister) {
        this.activity = activity;
        this.fromRegister = fromRegister;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return activity.confirm(fromRegister, continuation);
    }
}
