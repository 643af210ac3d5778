/*
 * Click handler for the MFA explanation screen, where one class serves two buttons through its
 * mode. Mode 0 calls the activity's navigateBack, and any other mode opens the MFA setup screen
 * with the open animations.
 */
package mfa.listeners;

import app.util.Checks;

import android.content.Intent;
import android.view.View;

import com.gallalor.portal.R;
import com.gallalor.portal.mfa.MySmarTestMfaExplanationActivity;
import com.gallalor.portal.mfa.MySmarTestMfaSetupActivity;

public final class MfaExplanationClickListener implements View.OnClickListener {
    // 0: navigate back, otherwise: open the MFA setup screen
    public final int mode;
    public final MySmarTestMfaExplanationActivity activity;

    public MfaExplanationClickListener(MySmarTestMfaExplanationActivity mySmarTestMfaExplanationActivity, int mode) {
        this.mode = mode;
        this.activity = mySmarTestMfaExplanationActivity;
    }

    @Override
    public final void onClick(View view) {
        MySmarTestMfaExplanationActivity mySmarTestMfaExplanationActivity = this.activity;
        switch (this.mode) {
            case 0:
                Checks.checkNotNullParameter("this$0", mySmarTestMfaExplanationActivity);
                mySmarTestMfaExplanationActivity.navigateBack();
                return;
            default:
                Checks.checkNotNullParameter("this$0", mySmarTestMfaExplanationActivity);
                mySmarTestMfaExplanationActivity.startActivity(new Intent(mySmarTestMfaExplanationActivity, MySmarTestMfaSetupActivity.class));
                // The explanation activity is not finished, so back from setup returns to it. The
                // transition override follows startActivity so that it applies to this launch.
                mySmarTestMfaExplanationActivity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                return;
        }
    }
}
