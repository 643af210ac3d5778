/*
 * Handles the enter key or the IME done action on an MFA code field by asking the owning activity
 * to check the code. The mode given at construction decides which activity type the stored
 * BaseActivity is cast to, so the two must match or the first event throws ClassCastException. Any
 * other key or action returns false, which leaves the event to the default handling.
 */
package mfa.listeners;

import app.util.Checks;

import android.view.KeyEvent;
import android.widget.TextView;

import com.gallalor.portal.mfa.MySmarTestMfaVerificationActivity;
import com.gallalor.portal.setup.MySmarTestMfaLoginActivity;

import app.ui2.BaseActivity;


public final class MfaEditorActionListener implements TextView.OnEditorActionListener {
    // 0: verification screen, otherwise: login screen
    public final int mode;
    public final BaseActivity activity;

    public MfaEditorActionListener(BaseActivity baseActivity, int mode) {
        this.mode = mode;
        this.activity = baseActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Stays true only when the event triggers the code check. A null keyEvent still counts
        // when actionId is the done action.
        boolean handled = true;
        BaseActivity baseActivity = this.activity;
        switch (this.mode) {
            case 0:
                MySmarTestMfaVerificationActivity mySmarTestMfaVerificationActivity = (MySmarTestMfaVerificationActivity) baseActivity;
                Checks.checkNotNullParameter("this$0", mySmarTestMfaVerificationActivity);
                // 66 is the enter key, 6 the IME "done" action
                if ((keyEvent == null || keyEvent.getKeyCode() != 66) && actionId != 6) {
                    handled = false;
                } else {
                    mySmarTestMfaVerificationActivity.checkVerificationCode();
                }
                return handled;
            default:
                MySmarTestMfaLoginActivity mySmarTestMfaLoginActivity = (MySmarTestMfaLoginActivity) baseActivity;
                Checks.checkNotNullParameter("this$0", mySmarTestMfaLoginActivity);
                if ((keyEvent == null || keyEvent.getKeyCode() != 66) && actionId != 6) {
                    handled = false;
                } else {
                    mySmarTestMfaLoginActivity.checkVerificationCode();
                }
                return handled;
        }
    }
}
