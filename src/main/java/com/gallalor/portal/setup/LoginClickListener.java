/*
 * Dispatches clicks on the login screen using the action number chosen at construction. Action 0
 * starts a sign-in: it saves and blanks the retry button's label, and shows the progress bar in
 * front of other views. It then reads the headerView and descriptionText inputs and passes both,
 * along with the saved label, to a SignInTask on a new IO-dispatcher scope. Action 1 opens the
 * password-forgotten screen, action 2 calls goBack, and any other value finishes the activity. The
 * sign-in branch re-reads activity.binding before each view access.
 */
package com.gallalor.portal.setup;

import app.core.CoroutineLauncher;
import app.core.CoroutineScopes;

import app.util.Checks;

import app.ui.binding.RegisterBinding;

import android.content.Intent;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.gallalor.portal.recovery.MySmarTestPasswordForgottenActivity;

import kotlinx.coroutines.Dispatchers;

public final class LoginClickListener implements View.OnClickListener {
    // selects which click handler runs
    public final int action;
    /**
     * Login activity that owns the binding and serves as the Intent context for navigation.
     */
    public final MySmarTestLoginActivity activity;

    public LoginClickListener(MySmarTestLoginActivity mySmarTestLoginActivity, int action) {
        this.action = action;
        this.activity = mySmarTestLoginActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MySmarTestLoginActivity mySmarTestLoginActivity = this.activity;
        switch (this.action) {
            case 0:
                Checks.checkNotNullParameter("this$0", mySmarTestLoginActivity);
                RegisterBinding registerBinding = mySmarTestLoginActivity.binding;
                // A null binding throws before anything changes; every further read of binding in
                // this branch carries the same guard.
                if (registerBinding == null) {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The label is read before it is blanked so the task gets the original button
                // text, not "".
                CharSequence text = registerBinding.retryButton.getText();
                RegisterBinding registerBinding2 = mySmarTestLoginActivity.binding;
                if (registerBinding2 == null) {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                registerBinding2.retryButton.setText("");
                RegisterBinding registerBinding3 = mySmarTestLoginActivity.binding;
                if (registerBinding3 == null) {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Here the spinner appears before the inputs are read, unlike the other screens,
                // but the input values are unchanged by that order.
                registerBinding3.progressBar.setVisibility(View.VISIBLE);
                RegisterBinding registerBinding4 = mySmarTestLoginActivity.binding;
                if (registerBinding4 == null) {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                registerBinding4.progressBar.bringToFront();
                RegisterBinding registerBinding5 = mySmarTestLoginActivity.binding;
                if (registerBinding5 == null) {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // String.valueOf yields "" for an empty field and "null" for a null getText
                // result, so SignInTask never receives a null string.
                String mail = String.valueOf(((TextInputEditText) registerBinding5.headerView).getText());
                RegisterBinding registerBinding6 = mySmarTestLoginActivity.binding;
                if (registerBinding6 == null) {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The descriptionText input is read inline as the task's third argument, and a new
                // scope per click means repeated taps launch parallel sign-ins.
                CoroutineLauncher.launch(CoroutineScopes.create(Dispatchers.getIO()), null, null, new SignInTask(mySmarTestLoginActivity, mail, String.valueOf(((TextInputEditText) registerBinding6.descriptionText).getText()), text, null), 3);
                return;
            case 1:
                Checks.checkNotNullParameter("this$0", mySmarTestLoginActivity);
                mySmarTestLoginActivity.startActivity(new Intent(mySmarTestLoginActivity, MySmarTestPasswordForgottenActivity.class));
                // Same enter and exit animation resource pair as the other forward navigations in
                // this package.
                mySmarTestLoginActivity.overridePendingTransition(2130772001, 2130772020);
                return;
            case 2:
                Checks.checkNotNullParameter("this$0", mySmarTestLoginActivity);
                mySmarTestLoginActivity.goBack();
                return;
            // Any action other than 0, 1 or 2 closes the activity with finish instead of going
            // through goBack.
            default:
                Checks.checkNotNullParameter("this$0", mySmarTestLoginActivity);
                mySmarTestLoginActivity.finish();
                return;
        }
    }
}
