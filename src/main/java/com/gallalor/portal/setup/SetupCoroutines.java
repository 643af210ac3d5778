package com.gallalor.portal.setup;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import android.view.View;

import kotlinx.coroutines.CoroutineScope;

// The coroutines that the sign-in, register and mail confirmation screens' click listeners launch: each runs the screen's request.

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

final class MySmarTestMailConfirmActivity$onCreate$2$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final MySmarTestMailConfirmActivity activity;

    MySmarTestMailConfirmActivity$onCreate$2$1(MySmarTestMailConfirmActivity activity, Continuation<?> completion) {
        this.activity = activity;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // the resend button's progress shows while the code is requested
        activity.binding.progressView.setVisibility(View.VISIBLE);
        activity.binding.progressView.bringToFront();
        return Unit.INSTANCE;
    }
}

final class MySmarTestMailConfirmActivity$onCreate$2$2 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final MySmarTestMailConfirmActivity activity;
    private final boolean fromRegister;

    MySmarTestMailConfirmActivity$onCreate$2$2(MySmarTestMailConfirmActivity activity, Continuation<?> completion, boolean fromRegister) {
        this.activity = activity;
        this.fromRegister = fromRegister;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return activity.resendCode(fromRegister, continuation);
    }
}

final class MySmarTestMailConfirmActivity$onCreate$3$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final MySmarTestMailConfirmActivity activity;
    private final boolean fromRegister;

    MySmarTestMailConfirmActivity$onCreate$3$1(MySmarTestMailConfirmActivity activity, Continuation<?> completion, boolean fromRegister) {
        this.activity = activity;
        this.fromRegister = fromRegister;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return activity.confirm(fromRegister, continuation);
    }
}
