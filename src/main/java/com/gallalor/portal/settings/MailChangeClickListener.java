/*
 * Handles the buttons of the mail-change screen, and the action number given at construction picks
 * the branch. Action 0 calls the activity's goBack. Any other value starts a mail change: it reads
 * the typed address and the current message text, blanks the message, and shows the progress bar
 * above sibling views. It then passes the address and the saved text to a
 * MySmarTestMailChangeActivity$onCreate$3$1 task on a new IO-dispatcher scope. Every step re-reads
 * activity.binding, so the binding must be assigned before any click arrives.
 */
package com.gallalor.portal.settings;

import app.core.CoroutineLauncher;
import app.core.CoroutineScopes;

import app.util.Checks;

import app.ui.binding.ActivityMailChangeBinding;

import android.view.View;
import android.widget.ProgressBar;

import com.google.android.material.textfield.TextInputEditText;


import dispatch.Dispatchers;

public final class MailChangeClickListener implements View.OnClickListener {
    // selects which click handler runs
    public final int action;
    /**
     * Screen whose binding and goBack the branches use; it is fixed at construction and never
     * reassigned.
     */
    public final MySmarTestMailChangeActivity activity;

    public MailChangeClickListener(MySmarTestMailChangeActivity mySmarTestMailChangeActivity, int action) {
        this.action = action;
        this.activity = mySmarTestMailChangeActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        final MySmarTestMailChangeActivity activity = this.activity;
        switch (this.action) {
            case 0:
                Checks.checkNotNullParameter("this$0", activity);
                activity.goBack();
                return;
            default:
                Checks.checkNotNullParameter("this$0", activity);
                ActivityMailChangeBinding activityMailChangeBinding = activity.binding;
                // A null binding ends the click with an exception before any view changes; each
                // later read repeats this guard.
                if (activityMailChangeBinding == null) {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // String.valueOf turns a null getText result into the text "null" instead of
                // failing, so the task always gets a non-null string.
                final String mail = String.valueOf(((TextInputEditText) activityMailChangeBinding.mailInput).getText());
                ActivityMailChangeBinding activityMailChangeBinding2 = activity.binding;
                if (activityMailChangeBinding2 == null) {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The message is captured before the next steps blank it; reading it after the
                // clear would give the task an empty value.
                final CharSequence text = activityMailChangeBinding2.messageText.getText();
                ActivityMailChangeBinding activityMailChangeBinding3 = activity.binding;
                if (activityMailChangeBinding3 == null) {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                activityMailChangeBinding3.messageText.setText("");
                ActivityMailChangeBinding activityMailChangeBinding4 = activity.binding;
                if (activityMailChangeBinding4 == null) {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((ProgressBar) activityMailChangeBinding4.progressBar).setVisibility(View.VISIBLE);
                ActivityMailChangeBinding activityMailChangeBinding5 = activity.binding;
                if (activityMailChangeBinding5 == null) {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((ProgressBar) activityMailChangeBinding5.progressBar).bringToFront();
                // A scope is created per click and nothing here blocks a second tap, so two quick
                // clicks launch two independent mail-change tasks.
                CoroutineLauncher.launch$default(CoroutineScopes.create(Dispatchers.IO), null, null, new MySmarTestMailChangeActivity$onCreate$3$1(activity, mail, text, null), 3);
                return;
        }
    }
}
