/*
 * Handles dialog button clicks, with the target's expected type decided by kind. Kind 0 lets a
 * pending permission request proceed. Kind 1 shows a short toast on the HomeActivity held by the
 * request. Any other kind opens the system's application management settings from a camera check
 * activity.
 */
package app.listeners2;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import permissions.dispatcher.PermissionRequest;

import de.gallalor.base.views.BaseCameraCheckActivity;
import de.gallalor.base.views.HomeActivity;

import app.util.Checks;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final Object target;
    public final int kind;

    /**
     * The kind comes first and the target second here, in reverse order to the other listeners in
     * this package.
     */
    public DialogClickListener(final int defaultValue, final Object target) {
        this.kind = defaultValue;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {

            case 0:
                final PermissionRequest request = (PermissionRequest) target;

                Checks.checkNotNull("$request", request);
                request.proceed();
                break;

            case 1:
                PermissionRequest deniedRequest = (PermissionRequest) target;

                Checks.checkNotNull("$request", deniedRequest);
                // The request must also be a WeakActivityCallback; once its activity reference is
                // cleared, no toast is shown.
                HomeActivity homeActivity = (HomeActivity) ((WeakActivityCallback) deniedRequest).targetRef.get();
                if (homeActivity != null) {
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(homeActivity, homeActivity.getString(2132017779), 0).show();
                }
                break;
            default:
                final BaseCameraCheckActivity this$0 = (BaseCameraCheckActivity) target;

                Checks.checkNotNull("this$0", this$0);
                // The intent action opens the system settings screen that lists installed
                // applications.
                this$0.startActivity(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"));
                break;
        }
    }
}
