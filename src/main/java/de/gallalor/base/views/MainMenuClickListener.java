/*
 * Dispatches HomeActivity menu clicks by the action code fixed at construction. Actions 0 and 1
 * open the settings and history screens, and 2 opens the portal intro. Actions 3, 4 and any other
 * value do not start a screen directly. They hand the test-with-guidance, scan or multitimer
 * callback to the host's runWhenReady.
 */
package de.gallalor.base.views;

import android.content.Intent;
import android.view.View;

import com.gallalor.portal.setup.MySmarTestIntroActivity;
import com.ralrirex.smartest.vitd.views.VitdMainActivity;
import com.ralrirex.smartest.vitd.views.history.VitDHistoryActivity;
import com.ralrirex.smartest.vitd.views.settings.VitDSettingsActivity;

public final class MainMenuClickListener implements View.OnClickListener {
    public final int action;
    public final HomeActivity host;

    public MainMenuClickListener(HomeActivity host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        int i = action;
        HomeActivity mainActivity = host;
        switch (i) {
            case 0:
                {
                    // The host is assumed to be a VitdMainActivity; any other HomeActivity throws
                    // ClassCastException.
                    VitdMainActivity activity = (VitdMainActivity) mainActivity;
                    mainActivity.startActivity(new Intent(activity, VitDSettingsActivity.class));
                    mainActivity.overridePendingTransition(2130772001, 2130772020);
                    return;
                }
            case 1:
                {
                    // This is the same cast as in case 0. The cast value serves only as the
                    // Intent's context, while the host itself starts the activity.
                    VitdMainActivity activity = (VitdMainActivity) mainActivity;
                    mainActivity.startActivity(new Intent(activity, VitDHistoryActivity.class));
                    mainActivity.overridePendingTransition(2130772002, 2130772018);
                    return;
                }
            case 2:
                {
                    // Unlike cases 0 and 1 there is no cast here, so this action works for any
                    // HomeActivity.
                    mainActivity.startActivity(new Intent(mainActivity, MySmarTestIntroActivity.class));
                    mainActivity.overridePendingTransition(2130772002, 2130772018);
                    return;
                }
            case 3:
                mainActivity.runWhenReady(new HomeActivityStartTestWithGuidanceCallback(mainActivity));
                return;
            case 4:
                mainActivity.runWhenReady(new HomeActivityStartScanCallback(mainActivity));
                return;
            // Every action outside 0 to 4 lands here, including negative values, so an unexpected
            // code starts the multitimer flow.
            default:
                mainActivity.runWhenReady(new HomeActivityMultitimerCallback(mainActivity));
                return;
        }
    }
}
