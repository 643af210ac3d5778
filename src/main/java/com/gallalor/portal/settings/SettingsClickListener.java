/*
 * Routes clicks on the settings screen by the action number given at construction. Actions 0, 2
 * and 3 open the mail-confirm, password-change and mail-change screens, and action 4 opens account
 * deletion through the activity's result launcher. Each of these four applies the same enter and
 * exit transition pair. Action 1 returns with a result, action 5 signs out in the background, and
 * every other value opens the MFA screen.
 */
package com.gallalor.portal.settings;

import app.core.CoroutineLauncher;
import app.core.CoroutineScopes;

import app.util.Checks;

import android.content.Intent;
import android.view.View;

import com.gallalor.portal.setup.MySmarTestMailConfirmActivity;

import kotlinx.coroutines.Dispatchers;

public final class SettingsClickListener implements View.OnClickListener {
    // selects which click handler runs
    public final int action;
    /**
     * Settings activity used as the Intent context and navigation target in every branch.
     */
    public final MySmarTestSettingsActivity activity;

    public SettingsClickListener(MySmarTestSettingsActivity mySmarTestSettingsActivity, int action) {
        this.action = action;
        this.activity = mySmarTestSettingsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MySmarTestSettingsActivity mySmarTestSettingsActivity = this.activity;
        switch (this.action) {
            case 0:
                Checks.checkNotNullParameter("this$0", mySmarTestSettingsActivity);
                Intent intent = new Intent(mySmarTestSettingsActivity, MySmarTestMailConfirmActivity.class);
                // The extra is set to true only on this path into the mail-confirm screen, so that
                // screen can tell a settings launch from other launches.
                intent.putExtra("fromSettings", true);
                mySmarTestSettingsActivity.startActivity(intent);
                // overridePendingTransition takes an enter and an exit animation resource; the
                // same pair follows each forward navigation in this listener.
                mySmarTestSettingsActivity.overridePendingTransition(2130772001, 2130772020);
                return;
            case 1:
                Checks.checkNotNullParameter("this$0", mySmarTestSettingsActivity);
                // -1 is Activity.RESULT_OK, and the activity's own incoming Intent is handed back
                // as the result data before it closes.
                mySmarTestSettingsActivity.setResult(-1, mySmarTestSettingsActivity.getIntent());
                mySmarTestSettingsActivity.goBack();
                return;
            case 2:
                Checks.checkNotNullParameter("this$0", mySmarTestSettingsActivity);
                mySmarTestSettingsActivity.startActivity(new Intent(mySmarTestSettingsActivity, MySmarTestPasswordChangeActivity.class));
                mySmarTestSettingsActivity.overridePendingTransition(2130772001, 2130772020);
                return;
            case 3:
                Checks.checkNotNullParameter("this$0", mySmarTestSettingsActivity);
                mySmarTestSettingsActivity.startActivity(new Intent(mySmarTestSettingsActivity, MySmarTestMailChangeActivity.class));
                mySmarTestSettingsActivity.overridePendingTransition(2130772001, 2130772020);
                return;
            case 4:
                Checks.checkNotNullParameter("this$0", mySmarTestSettingsActivity);
                Intent intent2 = new Intent(mySmarTestSettingsActivity, MySmarTestAccountDeletionActivity.class);
                // Going through the result launcher instead of startActivity lets the deletion
                // screen's outcome come back to the settings activity.
                mySmarTestSettingsActivity.getResultLauncher().launch(intent2);
                mySmarTestSettingsActivity.overridePendingTransition(2130772001, 2130772020);
                return;
            case 5:
                Checks.checkNotNullParameter("this$0", mySmarTestSettingsActivity);
                // Sign-out runs on an IO-dispatcher scope created for this click, so the handler
                // returns before it completes.
                CoroutineLauncher.launch(CoroutineScopes.create(Dispatchers.getIO()), null, null, new SignOutTask(mySmarTestSettingsActivity, null), 3);
                return;
            case 6:
                Checks.checkNotNullParameter("this$0", mySmarTestSettingsActivity);
                mySmarTestSettingsActivity.openMfaScreen();
                return;
            // The default repeats case 6, so 6, any larger value and any negative value all open
            // the MFA screen.
            default:
                Checks.checkNotNullParameter("this$0", mySmarTestSettingsActivity);
                mySmarTestSettingsActivity.openMfaScreen();
                return;
        }
    }
}
