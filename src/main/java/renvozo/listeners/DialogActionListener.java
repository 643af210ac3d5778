/*
 * Routes dialog button clicks to one of six actions, picked by the index given at construction,
 * with target cast to whatever type that action needs. Indexes 0 and 4 open the system
 * app-management settings from an activity. Indexes 1, 2 and 3 pass the confirmation to a camera
 * activity, a scan activity or a settings adapter. Any other index calls
 * TimerActivity.confirmDeleteAll. The clicked-button argument plays no part, so the same action
 * runs whichever button the listener is attached to.
 */
package renvozo.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.gallalor.android.renvozo.activities.OverlayAdjustmentInstructionActivity;
import com.ralrirex.smartest.vitd.views.VitdTimerActivity;

import de.gallalor.analysis.activity.AbstractCameraActivity;
import de.gallalor.analysis.activity.scan.AbstractTestScanActivity;
import de.gallalor.base.views.settings.SettingsAdapter;
import de.gallalor.base.views.timer.TimerActivity;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int index;
    public final Object target;

    public DialogActionListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (index) {
            case 0: {
                Context context = (OverlayAdjustmentInstructionActivity) target;
                // The intent carries only an action string, with no data or extras.
                context.startActivity(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"));
                return;
            }
            case 1: {
                AbstractCameraActivity cameraActivity = (AbstractCameraActivity) target;
                // Only this branch dismisses the dialog explicitly, and it does so before the
                // overlay confirmation callback runs.
                dialogInterface.dismiss();
                cameraActivity.onAdjustOverlayConfirmed();
                return;
            }
            case 2: {
                AbstractTestScanActivity scanActivity = (AbstractTestScanActivity) target;
                scanActivity.onPermissionDialogConfirmed();
                return;
            }
            case 3:
                // resetApp is a static helper, so the adapter is passed in as its argument.
                SettingsAdapter.resetApp((SettingsAdapter) target);
                return;
            case 4: {
                Context context = (VitdTimerActivity) target;
                context.startActivity(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"));
                return;
            }
            default:
                TimerActivity.confirmDeleteAll((TimerActivity) target);
                return;
        }
    }
}
