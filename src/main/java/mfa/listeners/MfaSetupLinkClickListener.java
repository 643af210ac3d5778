/*
 * Click handler for the two TOTP links on the setup screen, both carrying the same OTP URI. Mode 0
 * opens the QR screen with the URI as an extra, and mode 1 hands the URI to whatever app handles
 * ACTION_VIEW for it. When no app can take the URI, the user gets a long toast and a store search
 * is tried. If the store search fails too, the exception is only logged.
 */
package mfa.listeners;

import app.util.Checks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gallalor.portal.R;
import com.gallalor.portal.mfa.MySmarTestMfaQrActivity;
import com.gallalor.portal.mfa.MySmarTestMfaSetupActivity;

import de.gallalor.shared.util.ToastDuration;

import toast.Toaster;

import timber.log.Timber;

public final class MfaSetupLinkClickListener implements View.OnClickListener {
    // 0: show the QR code screen, 1: open the OTP URI in an authenticator app
    public final int mode;
    /**
     * Passed on unchanged, either as the "otp-uri" extra or parsed as the data of the VIEW intent.
     */
    public final String otpUri;
    public final MySmarTestMfaSetupActivity activity;

    /**
     * Parameter order picks the mode: putting the String first gives mode 1, while the other
     * constructor, with the activity first, gives mode 0.
     */
    public MfaSetupLinkClickListener(String str, MySmarTestMfaSetupActivity mySmarTestMfaSetupActivity) {
        this.mode = 1;
        this.otpUri = str;
        this.activity = mySmarTestMfaSetupActivity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        String str = this.otpUri;
        MySmarTestMfaSetupActivity mySmarTestMfaSetupActivity = this.activity;
        switch (mode) {
            case 0:
                // The URI travels under the "otp-uri" key. Setup is not finished, so back returns
                // to it.
                mySmarTestMfaSetupActivity.startActivity(new Intent(mySmarTestMfaSetupActivity, MySmarTestMfaQrActivity.class).putExtra("otp-uri", str));
                mySmarTestMfaSetupActivity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                return;
            default:
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(str));
                try {
                    mySmarTestMfaSetupActivity.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException notFound) {
                    String string = mySmarTestMfaSetupActivity.getString(R.string.totp_link_error_noapp);
                    Checks.checkNotNullExpressionValue("getString(...)", string);
                    Toaster.show(mySmarTestMfaSetupActivity, string, ToastDuration.LONG);
                    // No app handles the URI: point the user to the store instead
                    try {
                        mySmarTestMfaSetupActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=totp")));
                        return;
                    } catch (ActivityNotFoundException marketNotFound) {
                        // Neither the URI nor the store search found a handler, so the failure is
                        // logged and the click ends after the toast.
                        Timber.Forest.d(marketNotFound);
                        return;
                    }
                }
        }
    }

    public MfaSetupLinkClickListener(MySmarTestMfaSetupActivity mySmarTestMfaSetupActivity, String str) {
        this.mode = 0;
        this.activity = mySmarTestMfaSetupActivity;
        this.otpUri = str;
    }
}
