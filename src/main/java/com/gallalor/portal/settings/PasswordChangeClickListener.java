/*
 * Handles the buttons of the password-change screen, and the action number fixed at construction
 * selects the behaviour. Action 0 returns through the activity's goBack. Every other value reads
 * the entered password and saves the action button's label. It blanks that label, shows the
 * spinner in front of other views, and starts a PasswordChangeTask on a fresh IO-dispatcher scope
 * with the password and the saved label. Each view access re-reads activity.binding and needs it
 * assigned before the first click.
 */
package com.gallalor.portal.settings;

import app.core.CoroutineLauncher;
import app.core.CoroutineScopes;

import app.util.Checks;

import app.ui.binding.ActivityPasswordChangeBinding;

import android.view.View;


import kotlinx.coroutines.Dispatchers;

public final class PasswordChangeClickListener implements View.OnClickListener {
    // selects which click handler runs
    public final int action;
    /**
     * Activity whose binding and navigation the handler drives; set once in the constructor.
     */
    public final MySmarTestPasswordChangeActivity activity;

    public PasswordChangeClickListener(MySmarTestPasswordChangeActivity mySmarTestPasswordChangeActivity, int action) {
        this.action = action;
        this.activity = mySmarTestPasswordChangeActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        final MySmarTestPasswordChangeActivity activity = this.activity;
        switch (this.action) {
            case 0:
                Checks.checkNotNullParameter("this$0", activity);
                activity.goBack();
                return;
            default:
                Checks.checkNotNullParameter("this$0", activity);
                ActivityPasswordChangeBinding activityPasswordChangeBinding = activity.binding;
                // If the binding is null the click stops with an exception and no view is
                // modified; the same check precedes every later binding read.
                if (activityPasswordChangeBinding == null) {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // An empty field gives "" here, and a null getText result becomes the literal
                // "null" through String.valueOf.
                final String password = String.valueOf(activityPasswordChangeBinding.passwordField.getText());
                ActivityPasswordChangeBinding activityPasswordChangeBinding2 = activity.binding;
                if (activityPasswordChangeBinding2 == null) {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The button label is kept before it is cleared so the task receives the original
                // wording rather than an empty string.
                final CharSequence text = activityPasswordChangeBinding2.actionButton.getText();
                ActivityPasswordChangeBinding activityPasswordChangeBinding3 = activity.binding;
                if (activityPasswordChangeBinding3 == null) {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                activityPasswordChangeBinding3.actionButton.setText("");
                ActivityPasswordChangeBinding activityPasswordChangeBinding4 = activity.binding;
                if (activityPasswordChangeBinding4 == null) {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                activityPasswordChangeBinding4.spinner.setVisibility(View.VISIBLE);
                ActivityPasswordChangeBinding activityPasswordChangeBinding5 = activity.binding;
                if (activityPasswordChangeBinding5 == null) {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                activityPasswordChangeBinding5.spinner.bringToFront();
                // The task runs off the main thread on a scope made for this click alone; repeated
                // taps each start their own task.
                CoroutineLauncher.launch(CoroutineScopes.create(Dispatchers.getIO()), null, null, new PasswordChangeTask(activity, password, text, null), 3);
                return;
        }
    }
}
