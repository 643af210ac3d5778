/*
 * Runs one deferred action chosen by kind against target, which the constructor stores as a plain
 * Object. run casts target to the type that kind expects, performs a single action and returns.
 * The actions cover a carousel, a side sheet's settling, text-field end-icon and layout refreshes,
 * a click callback, a Camera2 preview's focus reset, deleting files, passing Sentry options to
 * observers and two more Sentry calls. An instance holds only kind and target, so posting it again
 * repeats the same action on the same object.
 */
package app.support;

import app.core.CloseableUtils;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.view.Choreographer;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import app.functions.OnClickCallback;

import io.sentry.IOptionsObserver;
import io.sentry.SentryOptions;
import io.sentry.android.core.AppLifecycleIntegration;
import io.sentry.protocol.SdkVersion;

import java.io.File;
import java.util.Map;

import app.endicon.Callbacks;
import app.endicon.EndIconDelegate;

import app.callbacks2.SettlingTracker;
import app.camera2.Camera2Preview;
import app.dispatch.DispatchTask;
import app.drag.DragHelper;

/**
 * Runnable whose kind selects both the cast of target and the action. A kind that does not match
 * the target's type throws ClassCastException. Unlisted kinds, including 1, fall to the default
 * branch.
 * Library part of DelayedTask (left out of the build, see excluded-sources.txt): the kinds that read Material
 * (carousel, side sheet, text field) and Sentry internals under R8 names of another release, and the Camera2
 * preview's kind.
 */
public final class DelayedLibraryTask implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedLibraryTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int value = kind;
        Object target = this.target;
        // No case falls through: every branch ends in return, so exactly one action runs for each
        // call.
        switch (value) {
            case 0:
                ((CarouselLayoutManager) target).m0();
                return;
            case 2: {
                SettlingTracker tracker = (SettlingTracker) target;
                // Cleared before any further settling step, so the flag no longer reports a
                // pending task.
                tracker.posted = false;
                // A null drag helper counts as finished settling, so the state branch below runs
                // at once.
                DragHelper dragHelper = ((SideSheetBehavior) tracker.behavior).i;
                // When settling has ended, the state is set only if the behavior's h is still 2.
                // Otherwise another settle step follows.
                if (dragHelper == null || !dragHelper.continueSettling()) {
                    SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) tracker.behavior;
                    if (sideSheetBehavior.h == 2) {
                        sideSheetBehavior.s(tracker.targetState);
                        return;
                    }
                    // When h has any other value, the task ends without setting a state and
                    // without settling further.
                    return;
                }
                // Settling has not ended, so settle is called again with the same target state.
                // The cycle stops once continueSettling reports false or no drag helper is
                // present.
                tracker.settle(tracker.targetState);
                return;
            }
            case 3:
                ((EndIconDelegate) target).refresh(true);
                return;
            case 4: {
                Callbacks callbacks = (Callbacks) target;
                // Read once so the state update and the stored flag see the same value.
                boolean isPopupShowing = callbacks.textView.isPopupShowing();
                callbacks.updateState(isPopupShowing);
                // The field is written after updateState returns, so during that call it still
                // holds the value from the previous run.
                callbacks.popupShowing = isPopupShowing;
                return;
            }
            case 5:
                ((TextInputLayout) target).T.requestLayout();
                return;
            case 9:
                ((OnClickCallback) target).invoke();
                return;
            case 12: {
                // Each builder read is null-checked on its own. onConfigured is called again with
                // the current session only when one exists.
                Camera2Preview preview = (Camera2Preview) target;
                CaptureRequest.Builder requestBuilder = preview.previewRequestBuilder;
                if (requestBuilder != null) {
                    // The autofocus mode is set first and the trigger after it.
                    requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, 4);
                }
                // The field is read again instead of reusing requestBuilder, so each set goes to
                // whatever builder the preview holds at that moment.
                CaptureRequest.Builder triggerBuilder = preview.previewRequestBuilder;
                if (triggerBuilder != null) {
                    triggerBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, 0);
                }
                CameraCaptureSession session = preview.captureSession;
                if (session != null) {
                    // onConfigured is called after both builder writes, so it runs with the mode
                    // and trigger already set on the current builder.
                    preview.sessionStateCallback.onConfigured(session);
                }
                return;
            }
            case 15: {
                // Casting a null Object to File[] succeeds in Java, so a null target reaches the
                // null check below instead of throwing here.
                File[] files = (File[]) target;
                // A null array is ignored; entries are deleted in array order.
                if (files != null) {
                    int length = files.length;
                    for (int index = 0; index < length; index++) {
                        CloseableUtils.delete(files[index]);
                    }
                }
                return;
            }
            case 16: {
                SentryOptions options = (SentryOptions) target;
                // Every observer must be a PersistingOptionsObserver or the cast throws. Each
                // option value goes to the observer as a separate task.
                for (IOptionsObserver observer : options.getOptionsObservers()) {
                    // Every option is read again inside the loop, once for each observer. An empty
                    // observer list queues nothing.
                    String release = options.getRelease();
                    io.sentry.cache.PersistingOptionsObserver persistingObserver = (io.sentry.cache.PersistingOptionsObserver) observer;
                    // getClass throws NullPointerException on a null observer, so a null entry
                    // stops the loop before any task is queued for it. For each observer the
                    // queuing order is always release, proguard uuid, SDK version, dist,
                    // environment, tags.
                    persistingObserver.getClass();
                    persistingObserver.b(new io.sentry.cache.e_2(persistingObserver, release, 2));
                    String proguardUuid = options.getProguardUuid();
                    persistingObserver.b(new io.sentry.cache.e_2(persistingObserver, proguardUuid, 0));
                    SdkVersion sdkVersion = options.getSdkVersion();
                    persistingObserver.b(new DispatchTask(persistingObserver, 19, sdkVersion));
                    String dist = options.getDist();
                    persistingObserver.b(new io.sentry.cache.e_2(persistingObserver, dist, 1));
                    String environment = options.getEnvironment();
                    persistingObserver.b(new io.sentry.cache.e_2(persistingObserver, environment, 3));
                    Map<String, String> tags = options.getTags();
                    persistingObserver.b(new DispatchTask(persistingObserver, 20, tags));
                }
                return;
            }
            case 17:
                ((io.sentry.android.core.e_2) target).a.a.A();
                return;
            case 18:
                ((AppLifecycleIntegration) target).i();
                return;
            default: {
                io.sentry.android.core.internal.util.h_2 collector = (io.sentry.android.core.internal.util.h_2) target;
                // getClass makes a null target fail here with NullPointerException before any
                // Choreographer is fetched. Choreographer.getInstance returns the instance of the
                // calling thread, so the stored value belongs to whichever thread runs this task.
                collector.getClass();
                // Choreographer.getInstance needs a thread with a Looper, so this task must run on
                // such a thread.
                collector.Z = Choreographer.getInstance();
                return;
            }
        }
    }
}
