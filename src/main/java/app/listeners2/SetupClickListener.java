/*
 * Handles clicks on several setup and alert screens, with the behaviour and the required host
 * subclass chosen by kind. Kind 0 marks onboarding as done and closes the screen. Kind 1 either
 * starts the explanation screen through the host's result launcher or opens the camera check
 * directly. Kind 2 cancels a running timer job and closes the alert. Any other kind calls goBack
 * on the host. Navigation branches in this file all set the same enter and exit transition.
 */
package app.listeners2;

import de.gallalor.shared.views.BaseActivity;
import app.core.CoroutineScopes;
import kotlinx.coroutines.Job;

import android.content.Intent;
import android.view.View;

import com.gallalor.android.renvozo.activities.RenvoZoExplanationActivity;
import com.ralrirex.smartest.vitd.views.VitdCameraCheckActivity;
import com.ralrirex.smartest.vitd.views.VitdSetupActivity;

import de.gallalor.base.views.CustomizationSetupActivity;
import de.gallalor.base.views.VolumeAlertActivity;

import app.util.Checks;

public final class SetupClickListener implements View.OnClickListener {

    public final BaseActivity host;

    public final int kind;

    /**
     * The kind decides which subclass the host is cast to in onClick, so the two must be paired
     * correctly.
     */
    public SetupClickListener(final BaseActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {

            case 0:
                final CustomizationSetupActivity this$0 = (CustomizationSetupActivity) host;

                Checks.checkNotNull("this$0", this$0);
                // Onboarding is recorded as done in the app state before the screen closes.
                this$0.getAppState().setOnboardingDone(true);
                this$0.finish();
                this$0.finish();
                this$0.overridePendingTransition(2130772001, 2130772020);
                break;

            case 1:
                final SetupBaseActivity this$2 = (SetupBaseActivity) host;

                Checks.checkNotNull("this$0", this$2);
                // Qualification runs only when the backend does not know the device yet and the
                // device check is not switched off; otherwise the camera check opens.
                if (!this$2.getAppState().isDeviceKnown) {
                    if (!CoroutineScopes.isDeviceCheckDisabled()) {
                        final VitdSetupActivity this$4 = (VitdSetupActivity) this$2;

                        final Intent params = new Intent(this$4, RenvoZoExplanationActivity.class);

                        // Launching through resultLauncher lets the setup screen react to the
                        // explanation screen's result, and the break skips the direct camera check
                        // start below.
                        this$2.resultLauncher.launch(params);
                        this$2.overridePendingTransition(2130772001, 2130772020);
                        break;
                    }
                }
                // Reached both when the device is already known and when the device check is
                // switched off.
                final VitdSetupActivity this$3 = (VitdSetupActivity) this$2;

                this$2.startActivity(new Intent(this$3, VitdCameraCheckActivity.class));
                this$2.overridePendingTransition(2130772001, 2130772020);
                break;

            case 2:
                final VolumeAlertActivity this$6 = (VolumeAlertActivity) host;

                Checks.checkNotNull("this$0", this$6);
                // The timer job can be absent; when present it is cancelled before finishing so it
                // does not keep running after the alert closes.
                Job job = this$6.getTimerJob();
                if (job != null) {
                    // Passing null cancels the job with the default cancellation cause.
                    job.cancel((java.util.concurrent.CancellationException) null);
                }
                this$6.finish();
                break;

            default:
                final BaseActivity this$8 = host;

                Checks.checkNotNull("this$0", this$8);
                this$8.goBack();
                break;
        }
    }
}
