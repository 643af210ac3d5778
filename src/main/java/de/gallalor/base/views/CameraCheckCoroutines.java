/*
 * Adapts the camera test to the two-argument suspend-lambda shape that coroutine builders take.
 * The scope is ignored. invoke passes the stored activity and its own continuation to cameraTest
 * and returns whatever that call returns.
 */
package de.gallalor.base.views;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// The coroutine that the camera check's test button launches; its body is CameraCheckActivityCameraTest.kt. (Kotlin's
// own BaseCameraCheckActivity$cameraTest$1 is the lambda of cameraTest(), which lays the screen out.)

final class CameraCheckStartTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final BaseCameraCheckActivity activity;

    /**
     * The completion continuation is accepted but not kept.
     */
    CameraCheckStartTask(BaseCameraCheckActivity activity, Continuation<?> completion) {
        this.activity = activity;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return CameraCheckActivityCameraTestKt.cameraTest(activity, continuation);
    }
}
