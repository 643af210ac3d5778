/*
 * Dispatches clicks on the password reset screen to its activity, so one listener class can serve
 * several buttons: each instance carries an identifier fixed at construction, and onClick switches
 * on it to either submit or close.
 */
package app.recovery.ui;

import app.util.Checks;

import android.view.View;

import com.gallalor.portal.recovery.MySmarTestPasswordResetActivity;

public final class ResetActivityClickListener implements View.OnClickListener {

    public final int identifier;
    public final MySmarTestPasswordResetActivity activityTo;

    /**
     * Arguments are the target activity first and then the identifier; passing 0 makes this
     * listener submit.
     */
    public ResetActivityClickListener(MySmarTestPasswordResetActivity value2, int value) {
        this.identifier = value;
        activityTo = value2;
    }

    @Override
    public final void onClick(View view) {
        int value = this.identifier;
        MySmarTestPasswordResetActivity mySmarTestPasswordResetActivity = activityTo;
        // The identifier selects the action; any value other than 0 closes the screen.
        switch(value) {
            case 0:
                Checks.checkParameterNotNull("this$0", mySmarTestPasswordResetActivity);
                mySmarTestPasswordResetActivity.onSubmitClick();
                return;
            default:
                Checks.checkParameterNotNull("this$0", mySmarTestPasswordResetActivity);
                mySmarTestPasswordResetActivity.finish();
                return;
        }
    }

}
