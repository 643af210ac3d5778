package listeners;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.gallalor.appsshared.portal.FormField;
import com.gallalor.portal.R;
import com.gallalor.portal.setup.MySmarTestRegisterActivity;

import strings.StringUtils;
import widgets.ButtonGroupBinding;

/**
 * Watches one field of the register form, chosen by mode: 0 validates the email field, any other
 * value validates the password field and refreshes its rule indicators.
 */
public final class RegisterTextWatcher implements TextWatcher {

    public final int mode;
    public final MySmarTestRegisterActivity activity;

    public RegisterTextWatcher(MySmarTestRegisterActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int before, int count) { /* no-op */ }
    @Override public void afterTextChanged(Editable s) { /* no-op */ }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every branch ends by calling activity.checkForm(), so the form state is re-evaluated on
        // each keystroke after the field's error state is set.
        switch (this.mode) {
            case 0: {
                // A null sequence leaves the field and the form untouched.
                if (s != null) {
                    String email = s.toString();
                    if (new FormField.Email(email).isValid()) {
                        TextInputLayout emailLayout = (TextInputLayout) activity.binding.emailField;
                        // A valid address clears any earlier error on the email layout.
                        emailLayout.o(false);
                    } else if (StringUtils.isBlank(email)) {
                        TextInputLayout emailLayout = (TextInputLayout) activity.binding.emailField;
                        emailLayout.o(false);
                    } else {
                        TextInputLayout emailLayout = (TextInputLayout) activity.binding.emailField;
                        String errorMessage = activity.getString(R.string.validation_error_email);
                        emailLayout.o(true);
                        emailLayout.n(errorMessage);
                    }
                    activity.checkForm();
                }
                return;
            }
            default: {
                if (s == null) {
                    return;
                }
                // Valid, blank and invalid input are handled apart; blank clears the error without
                // showing it.
                String password = s.toString();
                if (new FormField.Password(password).isValid()) {
                    TextInputLayout passwordLayout = (TextInputLayout) activity.binding.passwordField;
                    passwordLayout.o(false);
                    ((TextInputLayout) activity.binding.passwordField).p(activity.getString(R.string.register_password_status_message));
                    // termAccepted follows password validity only: true for a valid password,
                    // false for blank or invalid input.
                    activity.termAccepted = true;
                } else if (StringUtils.isBlank(password)) {
                    TextInputLayout passwordLayout = (TextInputLayout) activity.binding.passwordField;
                    passwordLayout.o(false);
                    activity.termAccepted = false;
                } else {
                    TextInputLayout passwordLayout = (TextInputLayout) activity.binding.passwordField;
                    String errorMessage = activity.getString(R.string.validation_error_password);
                    passwordLayout.o(true);
                    passwordLayout.n(errorMessage);
                    activity.termAccepted = false;
                }
                // checkForm runs after termAccepted is updated so it sees the new value.
                activity.checkForm();
                String passwordText = s.toString();
                ConstraintLayout constraintLayout = (ConstraintLayout) ((ButtonGroupBinding) activity.binding.buttons).container;
                // With an empty password the indicator group is hidden (4) but keeps its space;
                // any text shows it (0).
                if (passwordText == null || passwordText.length() == 0) {
                    constraintLayout.setVisibility(4);
                } else {
                    constraintLayout.setVisibility(0);
                }
                // The rules are checked on every change, so each indicator turns green or red as
                // soon as its rule holds or fails; the length rule accepts 12 to 256 characters.
                if (passwordText != null) {
                    // Each rule indicator shows a green or red icon depending on the rule's state
                    FormField.Password rules = new FormField.Password(passwordText);
                    ((MaterialButton) ((ButtonGroupBinding) activity.binding.buttons).btnPasswordLength).f(rules.isInLength(12, 256) ? R.drawable.circle_green : R.drawable.circle_red);
                    ((MaterialButton) ((ButtonGroupBinding) activity.binding.buttons).btnPasswordCharacterRules).f(rules.matchCharacterRules() ? R.drawable.circle_green : R.drawable.circle_red);
                    ((MaterialButton) ((ButtonGroupBinding) activity.binding.buttons).btnPasswordNumber).f(rules.hasNumber() ? R.drawable.circle_green : R.drawable.circle_red);
                    ((MaterialButton) ((ButtonGroupBinding) activity.binding.buttons).btnPasswordSpecial).f(rules.hasSpecialCharacter() ? R.drawable.circle_green : R.drawable.circle_red);
                    return;
                }
                return;
            }
        }
    }
}
