/*
 * Click handler for BaseCameraCheckActivity whose behaviour is chosen by the action code given at
 * construction, so one class can serve several views. Action 0 dismisses the animation view.
 * Action 1 starts the camera check or asks for the camera permission. Any other value closes the
 * screen with a transition.
 */
package de.gallalor.base.views;

import android.view.View;

import androidx.core.app.ActivityCompat;

import app.core.CoroutineLauncher;
import app.core.CoroutineScopes;

import app.permissions.PermissionUtils;

import app.listeners2.PermissionGroups;

import java.util.Arrays;

public final class CameraCheckClickListener implements View.OnClickListener {
    public final int action;
    public final BaseCameraCheckActivity host;

    public CameraCheckClickListener(BaseCameraCheckActivity host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        int i = action;
        BaseCameraCheckActivity activity = host;
        switch (i) {
            case 0:
                activity.getAnimationView().dismiss();
                return;
            case 1:
                String[] permissions = PermissionGroups.cameraPermissions;
                // Only the first entry of cameraPermissions is checked, but the request below asks
                // for the whole array. Its result comes back under request code 0.
                if (PermissionUtils.hasPermissions(activity, Arrays.copyOf(permissions, 1))) {
                    CoroutineLauncher.launch(CoroutineScopes.mainScope(), null, null, new CameraCheckStartTask(activity, null), 3);
                    return;
                } else {
                    ActivityCompat.requestPermissions(activity, permissions, 0);
                    return;
                }
            default:
                activity.finish();
                activity.overridePendingTransition(2130772000, 2130772021);
                return;
        }
    }
}
