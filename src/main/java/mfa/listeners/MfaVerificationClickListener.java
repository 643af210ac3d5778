/*
 * Click handler for the MFA verification screen, dispatching on the mode set at construction to
 * the stored activity. Modes 0 and 1 run identical branches, and nothing else in the class tells
 * them apart.
 */
package mfa.listeners;

import app.util.Checks;

import android.view.View;

import com.gallalor.portal.mfa.MySmarTestMfaVerificationActivity;


public final class MfaVerificationClickListener implements View.OnClickListener {
    // 0 and 1: navigate back, otherwise: check the entered code
    public final int mode;
    public final MySmarTestMfaVerificationActivity activity;

    public MfaVerificationClickListener(MySmarTestMfaVerificationActivity mySmarTestMfaVerificationActivity, int mode) {
        this.mode = mode;
        this.activity = mySmarTestMfaVerificationActivity;
    }

    @Override
    public final void onClick(View view) {
        MySmarTestMfaVerificationActivity mySmarTestMfaVerificationActivity = this.activity;
        switch (this.mode) {
            case 0:
                Checks.checkNotNullParameter("this$0", mySmarTestMfaVerificationActivity);
                mySmarTestMfaVerificationActivity.navigateBack();
                return;
            case 1:
                Checks.checkNotNullParameter("this$0", mySmarTestMfaVerificationActivity);
                mySmarTestMfaVerificationActivity.navigateBack();
                return;
            default:
                Checks.checkNotNullParameter("this$0", mySmarTestMfaVerificationActivity);
                // This is the same method the editor listener calls on enter or done, so the
                // button and the keyboard submit the code alike.
                mySmarTestMfaVerificationActivity.checkVerificationCode();
                return;
        }
    }
}
