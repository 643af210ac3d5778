/*
 * Handles the buttons of the registration screen, and the action number fixed at construction
 * picks the branch. Action 0 reads the headerView and descriptionText inputs, saves and blanks the
 * retry button's label, and shows the progress bar on top. It then hands the two inputs and the
 * saved label to a RegisterTask on a new IO-dispatcher scope. Action 1 calls goBack, and any other
 * value finishes the activity. This listener uses the same RegisterBinding type as the login
 * listener and must not click before binding is assigned.
 */
package com.gallalor.portal.setup;

import app.core.CoroutineLauncher;
import app.core.CoroutineScopes;

import app.util.Checks;

import app.ui.binding.RegisterBinding;

import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

import kotlinx.coroutines.Dispatchers;

public final class RegisterClickListener implements View.OnClickListener {
    // selects which click handler runs
    public final int action;
    /**
     * Registration activity providing the binding and navigation methods each branch calls.
     */
    public final MySmarTestRegisterActivity activity;

    public RegisterClickListener(MySmarTestRegisterActivity mySmarTestRegisterActivity, int action) {
        this.action = action;
        this.activity = mySmarTestRegisterActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MySmarTestRegisterActivity mySmarTestRegisterActivity = this.activity;
        switch (this.action) {
            case 0:
                Checks.checkNotNullParameter("this$0", mySmarTestRegisterActivity);
                RegisterBinding registerBinding = mySmarTestRegisterActivity.binding;
                // If binding is null the click ends with an exception before any input is read;
                // each following read repeats this check.
                if (registerBinding == null) {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // String.valueOf maps a null getText result to "null" and an empty field to "", so
                // RegisterTask always gets non-null strings.
                String mail = String.valueOf(((TextInputEditText) registerBinding.headerView).getText());
                RegisterBinding registerBinding2 = mySmarTestRegisterActivity.binding;
                if (registerBinding2 == null) {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The second input is captured alongside the first before any view changes, so
                // later UI updates cannot alter the submitted values.
                String password = String.valueOf(((TextInputEditText) registerBinding2.descriptionText).getText());
                RegisterBinding registerBinding3 = mySmarTestRegisterActivity.binding;
                if (registerBinding3 == null) {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The label is saved before it is cleared; reversing the order would pass an empty
                // value to the task.
                CharSequence text = registerBinding3.retryButton.getText();
                RegisterBinding registerBinding4 = mySmarTestRegisterActivity.binding;
                if (registerBinding4 == null) {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                registerBinding4.retryButton.setText("");
                RegisterBinding registerBinding5 = mySmarTestRegisterActivity.binding;
                if (registerBinding5 == null) {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                registerBinding5.progressBar.setVisibility(View.VISIBLE);
                RegisterBinding registerBinding6 = mySmarTestRegisterActivity.binding;
                if (registerBinding6 == null) {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                registerBinding6.progressBar.bringToFront();
                // A new IO scope per click means nothing here stops a second tap from starting
                // another registration while the first is running.
                CoroutineLauncher.launch(CoroutineScopes.create(Dispatchers.getIO()), null, null, new RegisterTask(mySmarTestRegisterActivity, mail, password, text, null), 3);
                return;
            case 1:
                Checks.checkNotNullParameter("this$0", mySmarTestRegisterActivity);
                mySmarTestRegisterActivity.goBack();
                return;
            // Values other than 0 and 1 close the screen with finish rather than goBack.
            default:
                Checks.checkNotNullParameter("this$0", mySmarTestRegisterActivity);
                mySmarTestRegisterActivity.finish();
                return;
        }
    }
}
