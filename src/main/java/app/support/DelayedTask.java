/*
 * Runnable that carries a kind and a target and, when run, performs one deferred UI or lifecycle
 * step on that target. The step may close or leave a screen, hide a view, or restart camera
 * autofocus. It may also move the tracked app state to the background and notify listeners.
 */
package app.support;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallalor.android.renvozo.activities.DeviceValidationExplanationActivity;
import com.gallalor.portal.mfa.MySmarTestMfaVerificationActivity;
import com.gallalor.portal.settings.MySmarTestMailChangeActivity;
import com.gallalor.portal.settings.MySmarTestSettingsActivity;

import de.gallalor.base.service.BaseAppState;

import com.ralrirex.smartest.vitd.service.VitdService;

import de.gallalor.analysis.cameraview.v1.CameraPreview;

import overlay.OverlayBinding;

import java.util.concurrent.CopyOnWriteArrayList;

import app.lifecycle.BackgroundChecker;
import handlers.BackgroundListener;
import appstate.BackgroundState;
import app.ui.binding.ActivityMailChangeBinding;

import timber.log.Timber;

/**
 * Runnable whose kind selects both the cast of target and the action: the app's kinds (6, 7, 8, 11, 13, 14). A kind
 * that does not match the target's type throws ClassCastException; other kinds do nothing. The kinds that run
 * library internals and the Camera2 preview's kind stand in DelayedLibraryTask (left out of the build).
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
            case 6: {
                Activity activity = (DeviceValidationExplanationActivity) target;
                // -1 is Activity.RESULT_OK; overridePendingTransition comes after finish so the
                // transition applies to this exit.
                activity.setResult(-1, new Intent());
                activity.finish();
                activity.overridePendingTransition(2130772001, 2130772020);
                return;
            }
            case 7: {
                MySmarTestMfaVerificationActivity activity = (MySmarTestMfaVerificationActivity) target;
                Intent intent = new Intent(activity, MySmarTestSettingsActivity.class);
                intent.addFlags(67108864);
                // The verification activity is not finished here; only the settings activity is
                // started, followed by the transition override.
                activity.startActivity(intent);
                activity.overridePendingTransition(2130772001, 2130772020);
                return;
            }
            case 8: {
                MySmarTestMailChangeActivity activity = (MySmarTestMailChangeActivity) target;
                ActivityMailChangeBinding binding = activity.binding;
                ((RelativeLayout) ((OverlayBinding) binding.animationHolder).root).setVisibility(View.GONE);
                return;
            }
            case 11: {
                CameraPreview preview = (CameraPreview) target;
                Camera camera = preview.camera;
                // Autofocus is restarted only while camera is non-null and autoFocusStopped is
                // false, with the preview itself as the callback.
                if (camera != null && !preview.autoFocusStopped) {
                    try {
                        camera.autoFocus(preview);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            case 13: {
                View view = (TextView) target;
                // A null target passes the cast, so this check turns a cleared target into a
                // no-op.
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                return;
            }
            case 14: {
                BackgroundChecker checker = (BackgroundChecker) target;
                // Resetting foreground before notifying means the listeners run once per move to
                // the background, not on every posted run.
                if (checker.foreground && checker.paused) {
                    checker.foreground = false;
                    // Iteration works on a snapshot of the CopyOnWriteArrayList, so listeners
                    // added or removed meanwhile do not disturb the loop.
                    for (BackgroundListener listener : (CopyOnWriteArrayList<BackgroundListener>) checker.listeners) {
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
        }
    }
}
