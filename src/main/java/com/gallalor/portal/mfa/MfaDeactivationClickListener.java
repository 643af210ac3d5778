/*
 * Handles the two clicks on the MFA deactivation activity, chosen by caseIndex. Index 0 closes the
 * activity and plays the given pending transition. Any other index compares the typed password
 * with the portal client's password. On a mismatch it shows a long toast; on a match it shows the
 * progress bar and passes the button's text to deactivateMfa.
 */
package com.gallalor.portal.mfa;


import android.view.View;


import de.gallalor.shared.util.ToastDuration;

import toast.Toaster;



import java.util.Objects;

public final class MfaDeactivationClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; it picks which branch of onClick runs, so one class serves several
     * buttons.
     */
    public final int caseIndex;
    public final MySmarTestMfaDeactivationActivity activity;

    @Override
    public final void onClick(View view) {

        switch (this.caseIndex) {

            case 0: {
                this.activity.finish();
                this.activity.overridePendingTransition(2130772000, 2130772021);
                return;
            }
            default: {

                // the entered password has to match the one the portal client is logged in with
                if (!Objects.equals(String.valueOf(this.activity.binding.accountDeleteTextInput.getText()), this.activity.getPortalClient().getPassword())) {
                    // A mismatch only shows the activity's string resource as a long toast;
                    // deactivateMfa is not called.
                    String message = this.activity.getString(2132017637);
                    Toaster.show(this.activity, message, ToastDuration.LONG);
                } else {
                    // The button's label is read before it is blanked, so the value passed to
                    // deactivateMfa is the text it showed before the click.
                    CharSequence code = this.activity.binding.button.getText();
                    this.activity.binding.button.setText("");
                    this.activity.binding.progressBar.setVisibility(View.VISIBLE);
                    // bringToFront keeps the progress bar drawn above sibling views while it is
                    // shown.
                    this.activity.binding.progressBar.bringToFront();
                    this.activity.deactivateMfa(code);
                }

                return;
            }
        }

    }

    public MfaDeactivationClickListener(MySmarTestMfaDeactivationActivity delegate, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = delegate;
    }
}
