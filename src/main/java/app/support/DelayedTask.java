package app.support;

import app.core.CloseableUtils;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.view.Choreographer;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.gallalor.android.renvozo.activities.DeviceValidationExplanationActivity;
import com.gallalor.portal.mfa.MySmarTestMfaVerificationActivity;
import com.gallalor.portal.settings.MySmarTestMailChangeActivity;
import com.gallalor.portal.settings.MySmarTestSettingsActivity;

import de.gallalor.analysis.cameraview.v1.CameraPreview;
import de.gallalor.base.service.BaseAppState;

import com.ralrirex.smartest.vitd.service.VitdService;

import app.viewbinding.OverlayBinding;

import app.functions.OnClickCallback;

import io.sentry.IOptionsObserver;
import io.sentry.SentryOptions;
import io.sentry.android.core.AppLifecycleIntegration;
import io.sentry.protocol.SdkVersion;

import java.io.File;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.endicon.Callbacks;
import app.endicon.EndIconDelegate;

import app.callbacks2.SettlingTracker;
import app.camera2.Camera2Preview;
import app.dispatch.DispatchTask;
import app.drag.DragHelper;
import app.lifecycle.BackgroundChecker;
import handlers.BackgroundListener;
import appstate.BackgroundState;
import app.ui.binding.ActivityMailChangeBinding;

import timber.log.Timber;

/**
 * Runnable whose kind selects both the cast of target and the action. A kind that does not match
 * the target's type throws ClassCastException. Unlisted kinds, including 1, fall to the default
 * branch.
 */
public final class DelayedTask implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int value = kind;
        Object target = this.target;
        switch (value) {
            case 0:
                ((CarouselLayoutManager) target).m0();
                return;
            case 2: {
                SettlingTracker tracker = (SettlingTracker) target;
                // Cleared before any further settling step, so the flag no longer reports a
                // pending task.
                tracker.posted = false;
                DragHelper dragHelper = ((SideSheetBehavior) tracker.behavior).i;
                // When settling has ended, the state is set only if the behavior's h is still 2.
                // Otherwise another settle step follows.
                if (dragHelper == null || !dragHelper.continueSettling()) {
                    SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) tracker.behavior;
                    if (sideSheetBehavior.h == 2) {
                        sideSheetBehavior.s(tracker.targetState);
                        return;
                    }
                    return;
                }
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
                callbacks.popupShowing = isPopupShowing;
                return;
            }
            case 5:
                ((TextInputLayout) target).T.requestLayout();
                return;
            case 6: {
                // Finishes with a result and an empty Intent. The transition override follows
                // finish so it applies to this closing.
                Activity activity = (DeviceValidationExplanationActivity) target;
                activity.setResult(-1, new Intent());
                activity.finish();
                activity.overridePendingTransition(2130772001, 2130772020);
                return;
            }
            case 7: {
                MySmarTestMfaVerificationActivity activity = (MySmarTestMfaVerificationActivity) target;
                // Uses the same transition pair as kind 6.
                Intent intent = new Intent(activity, MySmarTestSettingsActivity.class);
                intent.addFlags(67108864);
                activity.startActivity(intent);
                activity.overridePendingTransition(2130772001, 2130772020);
                return;
            }
            case 8: {
                MySmarTestMailChangeActivity activity = (MySmarTestMailChangeActivity) target;
                ActivityMailChangeBinding binding = activity.binding;
                ((RelativeLayout) ((OverlayBinding) binding.overlay).root).setVisibility(8);
                return;
            }
            case 9:
                ((OnClickCallback) target).invoke();
                return;
            case 11: {
                CameraPreview preview = (CameraPreview) target;
                Camera camera = preview.camera;
                // Autofocus is skipped without a camera or after focus was stopped. A
                // RuntimeException from autoFocus is printed and swallowed rather than thrown out
                // of this task.
                if (camera != null && !preview.autoFocusStopped) {
                    try {
                        camera.autoFocus(preview);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            case 12: {
                // Each builder read is null-checked on its own. onConfigured is called again with
                // the current session only when one exists.
                Camera2Preview preview = (Camera2Preview) target;
                CaptureRequest.Builder requestBuilder = preview.previewRequestBuilder;
                if (requestBuilder != null) {
                    requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, 4);
                }
                CaptureRequest.Builder triggerBuilder = preview.previewRequestBuilder;
                if (triggerBuilder != null) {
                    triggerBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, 0);
                }
                CameraCaptureSession session = preview.captureSession;
                if (session != null) {
                    preview.sessionStateCallback.onConfigured(session);
                }
                return;
            }
            case 13: {
                View view = (TextView) target;
                // A null target is tolerated here and does nothing.
                if (view != null) {
                    view.setVisibility(8);
                }
                return;
            }
            case 14: {
                BackgroundChecker checker = (BackgroundChecker) target;
                // Acts only when both flags are set. Foreground is cleared first, so a repeat run
                // does nothing until it is set again.
                if (checker.foreground && checker.paused) {
                    checker.foreground = false;
                    for (BackgroundListener listener : (CopyOnWriteArrayList<BackgroundListener>) checker.listeners) {
                        // Each listener is isolated: any exception, including a failed cast of its
                        // service, is logged and the loop goes on. The copy-on-write list is
                        // iterated as a snapshot.
                        try {
                            BaseAppState service = listener.service;
                            ((VitdService) service).cameraController.track(BackgroundState.INSTANCE);
                            service.getClass();
                            service.backgroundedAt = System.currentTimeMillis();
                        } catch (Exception e) {
                            Timber.Forest.d(e);
                        }
                    }
                }
                return;
            }
            case 15: {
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
                    String release = options.getRelease();
                    io.sentry.cache.PersistingOptionsObserver persistingObserver = (io.sentry.cache.PersistingOptionsObserver) observer;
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
                collector.getClass();
                // Choreographer.getInstance needs a thread with a Looper, so this task must run on
                // such a thread.
                collector.Z = Choreographer.getInstance();
                return;
            }
        }
    }
}
