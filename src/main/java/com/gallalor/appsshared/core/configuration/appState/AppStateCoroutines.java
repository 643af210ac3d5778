/*
 * Each class is a Function2 of a CoroutineScope and a Continuation, which is the form a suspending
 * block with a scope receiver has when seen from Java. The constructor stores one input in a final
 * field: either the AppState or a single property value. invoke hands that input and the
 * continuation to one function in AppStateKt and returns its Object result untouched. Invoking an
 * instance again repeats the same call with the same input.
 */
package com.gallalor.appsshared.core.configuration.appState;

import com.gallalor.appsshared.core.configuration.AppMode;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// The coroutines that AppState launches: the first loads the stored state, each setter's saves its value.

final class AppState$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Kept by reference, so loadAppState receives the very AppState that built this object rather
     * than a snapshot of it.
     */
    private final AppState appState;

    AppState$1(AppState appState, Continuation<?> completion) {
        this.appState = appState;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // The Object is either the function's result or Kotlin's suspension marker. Passing it
        // back unchanged lets the caller suspend until the load resumes through the continuation.
        return AppStateKt.loadAppState(appState, continuation);
    }
}

final class AppState$analyticsOptedOut$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * A primitive copied at construction, so the save writes the flag given then, even if the
     * property changes before invoke runs.
     */
    private final boolean value;

    AppState$analyticsOptedOut$1(boolean value, Continuation<?> completion) {
        this.value = value;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // Each invocation repeats this call with the same captured value; saving a different value
        // needs a new instance.
        return AppStateKt.persistAnalyticsOptedOut(value, continuation);
    }
}

/**
 * appKnown and isDeviceKnown are separate properties, each saved through its own body and its own
 * persist function.
 */
final class AppState$appKnown$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final boolean value;

    AppState$appKnown$1(boolean value, Continuation<?> completion) {
        this.value = value;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return AppStateKt.persistAppKnown(value, continuation);
    }
}

/**
 * This is the one body that carries an enum. An AppMode constant is a single shared instance, so
 * capturing the reference captures the value.
 */
final class AppState$appMode$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final AppMode value;

    AppState$appMode$1(AppMode value, Continuation<?> completion) {
        this.value = value;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return AppStateKt.persistAppMode(value, continuation);
    }
}

/**
 * Carries one blacklisted flag to persistBlacklisted; as in every body here, invoke adds no logic
 * before the save.
 */
final class AppState$blacklisted$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final boolean value;

    AppState$blacklisted$1(boolean value, Continuation<?> completion) {
        this.value = value;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return AppStateKt.persistBlacklisted(value, continuation);
    }
}

/**
 * Carries the cameraChecked flag to persistCameraChecked and nothing else.
 */
final class AppState$cameraChecked$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final boolean value;

    AppState$cameraChecked$1(boolean value, Continuation<?> completion) {
        this.value = value;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return AppStateKt.persistCameraChecked(value, continuation);
    }
}

/**
 * Saves crashlyticsOptedOut through its own call, separate from the call that saves
 * analyticsOptedOut.
 */
final class AppState$crashlyticsOptedOut$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final boolean value;

    AppState$crashlyticsOptedOut$1(boolean value, Continuation<?> completion) {
        this.value = value;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return AppStateKt.persistCrashlyticsOptedOut(value, continuation);
    }
}

/**
 * deviceEligible, osEligible, versionEligible and eligible are each saved by their own body, and
 * nothing here derives eligible from the other three.
 */
final class AppState$deviceEligible$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final boolean value;

    AppState$deviceEligible$1(boolean value, Continuation<?> completion) {
        this.value = value;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return AppStateKt.persistDeviceEligible(value, continuation);
    }
}

final class AppState$eligible$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final boolean value;

    AppState$eligible$1(boolean value, Continuation<?> completion) {
        this.value = value;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return AppStateKt.persistEligible(value, continuation);
    }
}

/**
 * Carries the isDeviceKnown flag to persistIsDeviceKnown.
 */
final class AppState$isDeviceKnown$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final boolean value;

    AppState$isDeviceKnown$1(boolean value, Continuation<?> completion) {
        this.value = value;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return AppStateKt.persistIsDeviceKnown(value, continuation);
    }
}

/**
 * A long, so values beyond the int limit of 2,147,483,647 pass through to
 * persistLastPrivacyPolicyConsent unchanged.
 */
final class AppState$lastPrivacyPolicyConsent$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final long value;

    AppState$lastPrivacyPolicyConsent$1(long value, Continuation<?> completion) {
        this.value = value;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return AppStateKt.persistLastPrivacyPolicyConsent(value, continuation);
    }
}

final class AppState$osEligible$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final boolean value;

    AppState$osEligible$1(boolean value, Continuation<?> completion) {
        this.value = value;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return AppStateKt.persistOsEligible(value, continuation);
    }
}

/**
 * A double, so a fractional exposure such as 0.25 reaches persistOverlayExposure as given.
 */
final class AppState$overlayExposure$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final double value;

    AppState$overlayExposure$1(double value, Continuation<?> completion) {
        this.value = value;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return AppStateKt.persistOverlayExposure(value, continuation);
    }
}

/**
 * As with overlayExposure, a fractional scale such as 1.5 is kept as a double.
 */
final class AppState$overlayScale$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final double value;

    AppState$overlayScale$1(double value, Continuation<?> completion) {
        this.value = value;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return AppStateKt.persistOverlayScale(value, continuation);
    }
}

/**
 * One boolean among the overlay values, saved by its own call like the rest.
 */
final class AppState$overlayUseCameraX$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final boolean value;

    AppState$overlayUseCameraX$1(boolean value, Continuation<?> completion) {
        this.value = value;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return AppStateKt.persistOverlayUseCameraX(value, continuation);
    }
}

/**
 * overlayX and overlayY are ints saved by two separate bodies, so a position is written as two
 * calls, not as one point.
 */
final class AppState$overlayX$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final int value;

    AppState$overlayX$1(int value, Continuation<?> completion) {
        this.value = value;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return AppStateKt.persistOverlayX(value, continuation);
    }
}

/**
 * Carries the int overlayY to persistOverlayY.
 */
final class AppState$overlayY$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final int value;

    AppState$overlayY$1(int value, Continuation<?> completion) {
        this.value = value;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return AppStateKt.persistOverlayY(value, continuation);
    }
}

/**
 * Carries the versionEligible flag, the last of the four eligibility values that are saved
 * separately.
 */
final class AppState$versionEligible$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final boolean value;

    AppState$versionEligible$1(boolean value, Continuation<?> completion) {
        this.value = value;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return AppStateKt.persistVersionEligible(value, continuation);
    }
}
