/*
 * Dispatches the clicks of the password-forgotten activity by caseIndex. Index 0 captures and
 * clears the code field, shows the progress overlay and launches ResetCodeRequestTask with the
 * typed username on a new IO-dispatcher scope. Index 1 delegates to onSecondaryAction. Any other
 * index finishes the activity.
 */
package com.gallalor.portal.recovery;

import app.core.CoroutineScopes;
import app.core.CoroutineLauncher;

import android.view.View;

import kotlinx.coroutines.Dispatchers;

public final class PasswordForgottenClickListener implements View.OnClickListener {

    public final int caseIndex;
    public final MySmarTestPasswordForgottenActivity activity;

    public PasswordForgottenClickListener(MySmarTestPasswordForgottenActivity delegate, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = delegate;
    }


    @Override
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0: {
                // The code is captured before the field is cleared on the next line.
                CharSequence code = this.activity.binding.codeField.getText();
                this.activity.binding.codeField.setText("");
                this.activity.binding.progressOverlay.setVisibility(View.VISIBLE);
                this.activity.binding.progressOverlay.bringToFront();
                String username = String.valueOf(this.activity.binding.inputField.getText());
                // The task runs on an IO scope off the main thread; onClick returns without
                // waiting for it.
                CoroutineLauncher.launch(CoroutineScopes.create(Dispatchers.getIO()), null, null, new ResetCodeRequestTask(this.activity, username, code, null), 3);
                break;
            }
            case 1: {
                this.activity.onSecondaryAction();
                break;
            }
            default: {
                this.activity.finish();
            }
        }

    }

}
