/*
 * Click handler for the QR code screen, whose mode picks the action. Mode 0 goes back through the
 * activity's navigateBack, and any other value moves on to the verification screen.
 */
package mfa.listeners;

import app.util.Checks;

import android.content.Intent;
import android.view.View;

import com.gallalor.portal.R;
import com.gallalor.portal.mfa.MySmarTestMfaQrActivity;
import com.gallalor.portal.mfa.MySmarTestMfaVerificationActivity;

public final class MfaQrClickListener implements View.OnClickListener {
    // 0: navigate back, otherwise: continue to the verification screen
    public final int mode;
    public final MySmarTestMfaQrActivity activity;

    public MfaQrClickListener(MySmarTestMfaQrActivity mySmarTestMfaQrActivity, int mode) {
        this.mode = mode;
        this.activity = mySmarTestMfaQrActivity;
    }

    @Override
    public final void onClick(View view) {
        MySmarTestMfaQrActivity mySmarTestMfaQrActivity = this.activity;
        switch (this.mode) {
            case 0:
                Checks.checkNotNullParameter("this$0", mySmarTestMfaQrActivity);
                mySmarTestMfaQrActivity.navigateBack();
                return;
            default:
                Checks.checkNotNullParameter("this$0", mySmarTestMfaQrActivity);
                mySmarTestMfaQrActivity.startActivity(new Intent(mySmarTestMfaQrActivity, MySmarTestMfaVerificationActivity.class));
                // Finishing the QR screen drops it from the back stack, so back from verification
                // skips it. The transition override comes after both the start and the finish.
                mySmarTestMfaQrActivity.finish();
                mySmarTestMfaQrActivity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                return;
        }
    }
}
