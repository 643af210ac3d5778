package app.listeners2;

import java.lang.ref.WeakReference;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;

import de.gallalor.base.views.HomeActivity;

import app.util.Checks;

/**
 * The notification permission's request after its rationale (PermissionsDispatcher's PermissionRequest).
 * Holds the home activity weakly so a pending callback does not keep a destroyed activity alive.
 */
public final class WeakActivityCallback implements PermissionRequest {
    public final WeakReference<HomeActivity> targetRef;

    public WeakActivityCallback(HomeActivity homeActivity) {
        Checks.checkNotNullParameter("target", homeActivity);
        this.targetRef = new WeakReference<>(homeActivity);
    }

    @Override
    public final void proceed() {
        HomeActivity homeActivity = this.targetRef.get();
        // If the activity has already been collected, the notification is dropped without doing
        // anything.
        if (homeActivity == null) {
            return;
        }
        ActivityCompat.requestPermissions(homeActivity, PermissionGroups.notificationPermissions, 4);
    }

    /** The rationale dialog's refusal tells the user itself (DialogClickListener). */
    @Override
    public final void cancel() {
    }
}
