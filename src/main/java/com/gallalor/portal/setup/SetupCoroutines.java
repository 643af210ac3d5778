package com.gallalor.portal.setup;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// The coroutines that the sign-in and register screens' click listeners launch: each runs the screen's request.

final class MySmarTestLoginActivity$signInUser$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final MySmarTestLoginActivity activity;
    private final String username;
    private final String password;
    private final CharSequence buttonText;

    MySmarTestLoginActivity$signInUser$1(MySmarTestLoginActivity activity, String username, String password, CharSequence buttonText, Continuation<?> completion) {
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.buttonText = buttonText;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return activity.signInUser(username, password, buttonText, continuation);
    }
}

final class MySmarTestRegisterActivity$register$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final MySmarTestRegisterActivity activity;
    private final String email;
    private final String password;
    private final CharSequence buttonText;

    MySmarTestRegisterActivity$register$1(MySmarTestRegisterActivity activity, String email, String password, CharSequence buttonText, Continuation<?> completion) {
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
