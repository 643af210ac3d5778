/*
 * Wraps AndroidAppState's storage work as suspend lambdas for coroutine builders. One runs
 * startup, which loads the stored state, and four each persist one setting: the active test id,
 * camera function, database migration and fingerprint unlock. Each setter wrapper captures its
 * value in a final field when built, so a later change does not alter what an earlier coroutine
 * writes. invoke ignores the scope and hands the captured fields and its own continuation to the
 * matching function, returning its result. No constructor keeps its completion argument.
 */
package de.gallalor.shared.service;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// The coroutines that AndroidAppState launches: the first loads the stored state, each setter's saves its value.

final class AndroidAppState$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final AndroidAppState appState;

    AndroidAppState$1(AndroidAppState appState, Continuation<?> completion) {
        this.appState = appState;

    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return AndroidAppStateStartupKt.startup(appState, continuation);
    }
}

final class AndroidAppState$activeTestId$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * A boxed Long, so this field can hold null as well as an id.
     */
    private final Long value;
    private final AndroidAppState appState;

    /**
     * Takes the value before the app state, while invoke passes the app state first; the boolean
     * wrappers below take the app state first in both places.
     */
    AndroidAppState$activeTestId$1(Long value, AndroidAppState appState, Continuation<?> completion) {
        this.value = value;
        this.appState = appState;

    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return PersistActiveTestIdKt.persistActiveTestId(appState, value, continuation);
    }
}

final class AndroidAppState$cameraFunctional$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final AndroidAppState appState;
    /**
     * A primitive boolean, so unlike the test id this value is never null.
     */
    private final boolean value;

    AndroidAppState$cameraFunctional$1(AndroidAppState appState, boolean value, Continuation<?> completion) {
        this.appState = appState;
        this.value = value;

    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return PersistCameraFunctionalKt.persistCameraFunctional(appState, value, continuation);
    }
}

final class AndroidAppState$dbMigrated$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final AndroidAppState appState;
    private final boolean value;

    AndroidAppState$dbMigrated$1(AndroidAppState appState, boolean value, Continuation<?> completion) {
        this.appState = appState;
        this.value = value;

    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return PersistDbMigratedKt.persistDbMigrated(appState, value, continuation);
    }
}

final class AndroidAppState$fingerprintUnlock$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final AndroidAppState appState;
    private final boolean value;

    AndroidAppState$fingerprintUnlock$1(AndroidAppState appState, boolean value, Continuation<?> completion) {
        this.appState = appState;
        this.value = value;

    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return PersistFingerprintUnlockKt.persistFingerprintUnlock(appState, value, continuation);
    }
}
