/*
 * Routes clicks on the multi-factor login screen by type. Type 0 goes back through navigateBack,
 * and any other type runs checkVerificationCode; all of the work lives in the activity.
 */
package listeners;

import android.view.View;

import com.gallalor.portal.setup.MySmarTestMfaLoginActivity;


import app.util.Checks;

public final class MfaClickListener implements View.OnClickListener {
    public final int type;
    public final MySmarTestMfaLoginActivity activity;

    public MfaClickListener(MySmarTestMfaLoginActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                MySmarTestMfaLoginActivity activity = this.activity;
                Checks.checkNotNullParameter("this$0", activity);
                activity.navigateBack();
                break;
            }
            default: {
                MySmarTestMfaLoginActivity activity2 = this.activity;
                Checks.checkNotNullParameter("this$0", activity2);
                // The activity is read at click time; apart from type, the listener keeps no state
                // of its own.
                activity2.checkVerificationCode();
            }
        }
    }
}
