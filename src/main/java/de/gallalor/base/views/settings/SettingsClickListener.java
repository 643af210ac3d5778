/*
 * Handles clicks for three controls of CustomizationSettingsActivity, chosen by actionId. 0 flips
 * the read-out setting, 1 closes the screen with a custom transition, and any other value flips
 * fingerprint unlock. Each toggle changes the state first and then shows the active or inactive
 * icon for the new value. If the toggle's ImageView was never assigned, it fails with an
 * uninitialized-property error.
 */
package de.gallalor.base.views.settings;

import app.core.CoroutineLauncher;

import app.util.Checks;

import android.view.View;
import android.widget.ImageView;

public final class SettingsClickListener implements View.OnClickListener {

    public final int actionId;

    public final CustomizationSettingsActivity activity;

    public SettingsClickListener(CustomizationSettingsActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch(actionId) {
            case 0:
                int mode = CustomizationSettingsActivity.DEFAULT_MODE;
                CustomizationSettingsActivity settingsActivity = activity;
                Checks.checkNotNullParameter("this$0", settingsActivity);
                // The flag is flipped before the task is launched, so both the launched task and
                // the icon choice below see the new value.
                settingsActivity.readOutEnabled = !settingsActivity.readOutEnabled;
                CustomizationSettingsActivity$setupReadout$1$1 readoutPref = new CustomizationSettingsActivity$setupReadout$1$1(settingsActivity, null);
                // The task runs on the activity's own scope, created with the activity and the new
                // flag already in place.
                CoroutineLauncher.launch(settingsActivity.getActivityScope(), null, null, readoutPref, 3);
                if (activity.readOutEnabled) {
                    ImageView imageView = activity.readOutToggle;
                    if (imageView != null) {
                        imageView.setImageResource(activity.getActiveIconRes());
                        return;
                    } else {
                        Checks.throwUninitialized("readOutToggle");
                        throw null;
                    }
                } else {
                    ImageView imageView2 = activity.readOutToggle;
                    if (imageView2 != null) {
                        imageView2.setImageResource(activity.getInactiveIconRes());
                        return;
                    } else {
                        Checks.throwUninitialized("readOutToggle");
                        throw null;
                    }
                }
            case 1:
                int mode2 = CustomizationSettingsActivity.DEFAULT_MODE;
                CustomizationSettingsActivity settingsActivity2 = activity;
                Checks.checkNotNullParameter("this$0", settingsActivity2);
                settingsActivity2.finish();
                // Called right after finish, so the closing screen uses these enter and exit
                // animations in place of the default ones.
                settingsActivity2.overridePendingTransition(2130772000, 2130772021);
                return;
            // default covers every actionId other than 0 and 1, so any unknown id toggles
            // fingerprint unlock.
            default:
                int mode3 = CustomizationSettingsActivity.DEFAULT_MODE;
                CustomizationSettingsActivity settingsActivity3 = activity;
                Checks.checkNotNullParameter("this$0", settingsActivity3);
                // setFingerprintUnlock sets the field and launches its own task; the icon is then
                // chosen by reading the field again, which already holds the flipped value.
                settingsActivity3.getAppState().setFingerprintUnlock(!settingsActivity3.getAppState().fingerprintUnlock);
                if (activity.getAppState().fingerprintUnlock) {
                    ImageView imageView3 = activity.fingerprintToggle;
                    if (imageView3 != null) {
                        imageView3.setImageResource(activity.getActiveIconRes());
                        return;
                    } else {
                        Checks.throwUninitialized("fingerprintToggle");
                        throw null;
                    }
                } else {
                    ImageView imageView4 = activity.fingerprintToggle;
                    if (imageView4 != null) {
                        imageView4.setImageResource(activity.getInactiveIconRes());
                        return;
                    } else {
                        Checks.throwUninitialized("fingerprintToggle");
                        throw null;
                    }
                }
        }
    }
}
