package de.gallalor.base.views;

import android.content.Intent;
import android.view.View;

import com.gallalor.portal.setup.MySmarTestIntroActivity;
import com.ralrirex.smartest.vitd.views.VitdMainActivity;
import com.ralrirex.smartest.vitd.views.history.VitDHistoryActivity;
import com.ralrirex.smartest.vitd.views.settings.VitDSettingsActivity;

import portal.PortalIntroLauncher;

/**
 * Action codes: 0 settings, 1 history, 2 intro, 3 guided test, 4 scan, anything else multitimer.
 */
public final class MainMenuClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity host;

    public MainMenuClickListener(MainActivity host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        int i = action;
        MainActivity mainActivity = host;
        switch (i) {
            case 0:
                {
                    // The host is assumed to be a VitdMainActivity; any other MainActivity throws
                    // ClassCastException.
                    VitdMainActivity activity = (VitdMainActivity) mainActivity;
                    mainActivity.startActivity(new Intent(activity, VitDSettingsActivity.class));
                    mainActivity.overridePendingTransition(2130772001, 2130772020);
                    return;
                }
            case 1:
                {
                    VitdMainActivity activity = (VitdMainActivity) mainActivity;
                    mainActivity.startActivity(new Intent(activity, VitDHistoryActivity.class));
                    mainActivity.overridePendingTransition(2130772002, 2130772018);
                    return;
                }
            case 2:
                {
                    PortalIntroLauncher value = (PortalIntroLauncher) mainActivity.portalIntroLauncher.getValue();
                    mainActivity.startActivity(new Intent(value.context, MySmarTestIntroActivity.class));
                    mainActivity.overridePendingTransition(2130772002, 2130772018);
                    return;
                }
            case 3:
                // The test flows are deferred through runWhenReady instead of starting directly,
                // unlike the navigation cases above.
                mainActivity.runWhenReady(new MainActivity$startTestWithGuidance$1(mainActivity));
                return;
            case 4:
                mainActivity.runWhenReady(new MainActivity$startScan$1(mainActivity));
                return;
            default:
                mainActivity.runWhenReady(new MainActivity$multitimer$1(mainActivity));
                return;
        }
    }
}
