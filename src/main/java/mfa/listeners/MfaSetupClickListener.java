/*
 * Click handler for the MFA setup screen. Mode 0 goes back via navigateBack, and any other value
 * launches the verification screen with the open animations.
 */
package mfa.listeners;

import app.util.Checks;

import android.content.Intent;
import android.view.View;

import com.gallalor.portal.R;
import com.gallalor.portal.mfa.MySmarTestMfaSetupActivity;
import com.gallalor.portal.mfa.MySmarTestMfaVerificationActivity;


public final class MfaSetupClickListener implements View.OnClickListener {
    // 0: navigate back, otherwise: open the verification screen
    public final int mode;
    public final MySmarTestMfaSetupActivity activity;

    public MfaSetupClickListener(MySmarTestMfaSetupActivity mySmarTestMfaSetupActivity, int mode) {
        this.mode = mode;
        this.activity = mySmarTestMfaSetupActivity;
    }

    @Override
    public final void onClick(View view) {
        MySmarTestMfaSetupActivity mySmarTestMfaSetupActivity = this.activity;
        switch (this.mode) {
            case 0:
                Checks.checkNotNullParameter("this$0", mySmarTestMfaSetupActivity);
                mySmarTestMfaSetupActivity.navigateBack();
                return;
            default:
                Checks.checkNotNullParameter("this$0", mySmarTestMfaSetupActivity);
                // Setup is not finished here, so the verification screen opens on top of it and
                // back returns to setup.
                mySmarTestMfaSetupActivity.startActivity(new Intent(mySmarTestMfaSetupActivity, MySmarTestMfaVerificationActivity.class));
                mySmarTestMfaSetupActivity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                return;
        }
    }
}
