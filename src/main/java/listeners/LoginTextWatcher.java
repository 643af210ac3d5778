/*
 * Enables or disables the login screen's retry button on every text change, using a rule chosen by
 * type. The before and after callbacks do nothing.
 */
package listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.gallalor.appsshared.portal.FormField;
import com.gallalor.portal.setup.MySmarTestLoginActivity;

import app.ui.binding.RegisterBinding;

import app.util.Checks;

public final class LoginTextWatcher implements TextWatcher {
    public final int type;
    public final MySmarTestLoginActivity activity;

    public LoginTextWatcher(MySmarTestLoginActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (type) {
            // Empty text counts as valid here: "" enables the button, while "a b" disables it.
            case 0: {
                // Enabled only while the text contains no space
                boolean enable = !String.valueOf(s).contains(" ");
                RegisterBinding binding = activity.binding;
                if (binding == null) {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Every watcher writes the same button, so when several fields carry one, the
                // field edited last decides the button's state.
                binding.retryButton.setEnabled(enable);
		        break;
            }
            default: {
                // The binding must exist before typing starts; otherwise Checks throws.
                RegisterBinding binding = activity.binding;
                if (binding == null) {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The verdict of FormField.NotEmpty covers only this field's current text.
                boolean valid = new FormField.NotEmpty(String.valueOf(s)).isValid();
                binding.retryButton.setEnabled(valid);
            }
        }
    }
}
