/*
 * Coroutine bodies for BaseAppState, each shaped as a function of a scope and a continuation so a
 * coroutine builder can run it. Each class stores the arguments of the call that launched it. When
 * invoked, it hands them with the continuation to one top-level suspend function. The scope is
 * never read, and the completion given to each constructor is not kept. The value returned is the
 * suspend function's own: either its result or the suspension marker.
 */
package de.gallalor.base.service;

import android.app.Activity;

import com.gallalor.appsshared.core.configuration.appState.AppStateFetcher;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// The coroutines that BaseAppState launches; their bodies are the BaseAppState*.kt pieces.

final class BaseAppState$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final BaseAppState appState;

    /**
     * completion is not stored; only the continuation given to invoke reaches the suspend
     * function, which resumes through it.
     */
    BaseAppState$1(BaseAppState appState, Continuation<?> completion) {
        this.appState = appState;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // Returns what bootstrap returns; when bootstrap suspends, that is the suspension marker
        // and the work goes on through continuation.
        return BaseAppStateBootstrapKt.bootstrap(appState, continuation);
    }
}

final class BaseAppState$fetchAppState$job$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final BaseAppState appState;
    private final AppStateFetcher fetcher;
    private final Function1<Boolean, Unit> callback;

    /**
     * The fetch runs with exactly the fetcher and the Boolean callback of the call that created
     * this body.
     */
    BaseAppState$fetchAppState$job$1(BaseAppState appState, AppStateFetcher fetcher, Function1<Boolean, Unit> callback, Continuation<?> completion) {
        this.appState = appState;
        this.fetcher = fetcher;
        this.callback = callback;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return BaseAppStateFetchAppStateKt.runAppStateFetch(appState, fetcher, callback, continuation);
    }
}

final class BaseAppState$reset$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final BaseAppState appState;

    BaseAppState$reset$1(BaseAppState appState, Continuation<?> completion) {
        this.appState = appState;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return BaseAppStateResetKt.resetSettings(appState, continuation);
    }
}

final class BaseAppState$startSingletimerScan$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final BaseAppState appState;
    /**
     * timerId and activity are held as given, so the activity stays referenced as long as this
     * body is reachable.
     */
    private final long timerId;
    private final Activity activity;

    BaseAppState$startSingletimerScan$1(BaseAppState appState, long timerId, Activity activity, Continuation<?> completion) {
        this.appState = appState;
        this.timerId = timerId;
        this.activity = activity;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return BaseAppStateStartSingletimerScanKt.startSingletimerScan(appState, timerId, activity, continuation);
    }
}

final class BaseAppState$bootstrapped$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * The only body without a BaseAppState: syncBootstrapped gets just the flag and the
     * continuation.
     */
    private final boolean value;

    BaseAppState$bootstrapped$1(boolean value, Continuation<?> completion) {
        this.value = value;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return BaseAppStateBootstrapKt.syncBootstrapped(value, continuation);
    }
}

final class BaseAppState$customized$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final BaseAppState appState;
    private final boolean value;

    BaseAppState$customized$1(BaseAppState appState, boolean value, Continuation<?> completion) {
        this.appState = appState;
        this.value = value;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return BaseAppStateCustomizedKt.syncCustomized(appState, value, continuation);
    }
}
