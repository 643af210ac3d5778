/*
 * Routes clicks on the main activity's buttons to a navigation step picked by the action code
 * given at construction. Codes 0 and 1 open the share list and scan instruction screens, code 2
 * closes the main screen, and every other code opens settings. Settings goes through the
 * activity's result launcher, so its result returns to the activity. Each branch sets a transition
 * animation right after starting or finishing.
 */
package portal.listeners;

import app.util.Checks;

import android.content.Intent;
import android.view.View;

import com.gallalor.portal.MySmarTestMainActivity;
import com.gallalor.portal.settings.MySmarTestSettingsActivity;
import com.gallalor.portal.share.MySmarTestScanInstructionActivity;
import com.gallalor.portal.share.MySmarTestShareListActivity;


public final class NavigationClickListener implements View.OnClickListener {
    public final int action;
    public final MySmarTestMainActivity activity;

    public NavigationClickListener(MySmarTestMainActivity mySmarTestMainActivity, int i) {
        this.action = i;
        this.activity = mySmarTestMainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        MySmarTestMainActivity mySmarTestMainActivity = this.activity;
        switch (i) {
            case 0:
                mySmarTestMainActivity.startActivity(new Intent(mySmarTestMainActivity, (Class<?>) MySmarTestShareListActivity.class));
                // overridePendingTransition has to follow startActivity or finish directly for the
                // animation to apply to that change; the forward steps all use the same enter and
                // exit pair.
                mySmarTestMainActivity.overridePendingTransition(2130772001, 2130772020);
                return;
            case 1:
                Checks.checkNotNullParameter("this$0", mySmarTestMainActivity);
                mySmarTestMainActivity.startActivity(new Intent(mySmarTestMainActivity, (Class<?>) MySmarTestScanInstructionActivity.class));
                mySmarTestMainActivity.overridePendingTransition(2130772001, 2130772020);
                return;
            case 2:
                Checks.checkNotNullParameter("this$0", mySmarTestMainActivity);
                mySmarTestMainActivity.finish();
                // Closing uses a different animation pair from the forward steps.
                mySmarTestMainActivity.overridePendingTransition(2130772018, 2130772019);
                return;
            default:
                Checks.checkNotNullParameter("this$0", mySmarTestMainActivity);
                Intent intent = new Intent(mySmarTestMainActivity, (Class<?>) MySmarTestSettingsActivity.class);
                // Unlike cases 0 and 1, this goes through activityLauncher, so whatever callback
                // registered it receives the settings screen's result.
                mySmarTestMainActivity.activityLauncher.launch(intent);
                mySmarTestMainActivity.overridePendingTransition(2130772001, 2130772020);
                return;
        }
    }
}
