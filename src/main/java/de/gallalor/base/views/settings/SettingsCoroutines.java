/*
 * Wraps two settings jobs as suspend lambdas for coroutine builders: saving the customization
 * screen's readout and the settings adapter's delayed app reset. Each keeps only the object it was
 * built with and passes it, with the continuation that invoke receives, to the matching function.
 * The scope argument is unused and the completion argument is dropped.
 */
package de.gallalor.base.views.settings;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// The coroutines that the settings screens launch; their bodies are SaveReadOut.kt and ResetAppAfterDelay.kt.

final class CustomizationSettingsActivity$setupReadout$1$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final CustomizationSettingsActivity activity;

    CustomizationSettingsActivity$setupReadout$1$1(CustomizationSettingsActivity activity, Continuation<?> completion) {
        this.activity = activity;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return SaveReadOutKt.save(activity, continuation);
    }
}

final class SettingsAdapter$resetApp$1$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final SettingsAdapter adapter;

    SettingsAdapter$resetApp$1$1(SettingsAdapter adapter, Continuation<?> completion) {
        this.adapter = adapter;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return ResetAppAfterDelayKt.resetAppAfterDelay(adapter, continuation);
    }
}
