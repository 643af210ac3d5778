/*
 * Wraps the saving of the overlayUseCameraX flag as a coroutine body that keeps the boolean given
 * at launch.
 */
package com.ralrirex.smartest.vitd.service;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// The coroutine that VitdService (named AppStateImpl in compiled code) launches to save overlayUseCameraX.
final class AppStateImpl$overlayUseCameraX$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final boolean value;

    AppStateImpl$overlayUseCameraX$1(boolean value, Continuation<?> completion) {
        this.value = value;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // No other state is captured, so only this value and the continuation reach the top-level
        // suspend function.
        return OverlayUseCameraXKt.overlayUseCameraX(value, continuation);
    }
}
