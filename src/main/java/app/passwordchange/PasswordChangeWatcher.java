/*
 * Revalidates a password-change form on every keystroke, with the mode given at construction
 * choosing the branch. Mode 0 treats the changed text as the new password. It calls
 * validateConfirmation with the text of binding.passwordField, checks the new text with
 * FormField.Password, and shows or clears the error on emailLayout. It then stores the result with
 * setNewPasswordValid and calls updateSubmitState. Any other mode passes the changed text straight
 * to validateConfirmation.
 */
package app.passwordchange;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;
import com.gallalor.appsshared.portal.FormField;
import com.gallalor.portal.R;
import com.gallalor.portal.settings.MySmarTestPasswordChangeActivity;

import app.ui.binding.ActivityPasswordChangeBinding;

import kotlin.text.StringsKt;

public final class PasswordChangeWatcher implements TextWatcher {
	public final int mode;
	public final MySmarTestPasswordChangeActivity activity;

	public PasswordChangeWatcher(MySmarTestPasswordChangeActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		final MySmarTestPasswordChangeActivity activity = this.activity;
		switch (this.mode) {
			default:
				// Other modes pass a null CharSequence on to validateConfirmation as null instead
				// of returning early as mode 0 does.
				String text = s != null ? s.toString() : null;
				activity.validateConfirmation(text);
				break;
			case 0:
				// In mode 0 a null change is dropped, so the stored validity and submit state stay
				// as they were.
				if (s == null) return;
				String newPassword = s.toString();
				ActivityPasswordChangeBinding binding = activity.binding;

                // String.valueOf turns a null getText() result into the string "null" instead of
                // throwing.
                final String currentPassword = String.valueOf(binding.passwordField.getText());
                activity.validateConfirmation(currentPassword);

                boolean isFormValid = true;

				if (new FormField.Password(newPassword).isValid()) {
                    ActivityPasswordChangeBinding binding3 = activity.binding;
				    binding3.emailLayout.setErrorEnabled(false);
                } else {
					// Blank text still sets the flag below to false, but its error is cleared, so
					// an empty or whitespace-only field is invalid without showing a message.
					if (StringsKt.isBlank(newPassword)) {
                        ActivityPasswordChangeBinding binding3 = activity.binding;
						binding3.emailLayout.setErrorEnabled(false);
					} else {
                        ActivityPasswordChangeBinding binding3 = activity.binding;
						TextInputLayout textInputLayout = binding3.emailLayout;
						String string = activity.getString(R.string.password_form_invalid_password_hint);
						textInputLayout.setErrorEnabled(true);
						textInputLayout.setError(string);
					}
                    isFormValid = false;
				}
				activity.setNewPasswordValid(isFormValid);
				activity.updateSubmitState();
				break;
		}
	}
}
