/*
 * Handles WelcomeActivity clicks by action code. Action 0 fetches the app state, with true asking
 * for the notification screen, and passes the result to WelcomeNextHandler. Action 1 and any other
 * value both open TermsActivity.
 */
package de.gallalor.base.views;

import android.content.Intent;
import android.view.View;

import app.listeners2.WelcomeActivity;

public final class WelcomeClickListener implements View.OnClickListener {
    public final int action;
    public final WelcomeActivity host;

    public WelcomeClickListener(WelcomeActivity host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        int i = action;
        WelcomeActivity welcomeActivity = host;
        switch (i) {
            case 0:
                welcomeActivity.getAppState().fetchAppState(true, new WelcomeNextHandler(welcomeActivity));
                return;
            case 1:
                welcomeActivity.startActivity(new Intent(welcomeActivity, TermsActivity.class));
                welcomeActivity.overridePendingTransition(2130772002, 2130772018);
                return;
            // This branch is identical to case 1, so any code other than 0 opens the terms.
            default:
                welcomeActivity.startActivity(new Intent(welcomeActivity, TermsActivity.class));
                welcomeActivity.overridePendingTransition(2130772002, 2130772018);
                return;
        }
    }
}
