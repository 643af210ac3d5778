/*
 * Validates a registration form's email or password field as the user types, updating the field's
 * error state and the activity's submit state. The mode chosen at construction picks the field.
 * Mode 0 handles the email layout held in the activity binding's bottomView, and any other value
 * handles the password layout in footerView. For the password, it also passes the validity result
 * to activity.setTermsAccepted. It then shows a group of rule indicators, recolouring each from a
 * fresh FormField.Password check. Only onTextChanged does any work; the before and after callbacks
 * are empty.
 */
package listeners;

import android.view.View;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.gallalor.appsshared.portal.FormField;
import com.gallalor.portal.R;
import com.gallalor.portal.setup.MySmarTestRegisterActivity;

import kotlin.text.StringsKt;
import controls.ButtonGroupBinding;

public final class RegisterTextWatcher implements TextWatcher {

    /**
     * 0 selects the email field; every other value selects the password field.
     */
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
        // Every branch ends by calling activity.updateSubmitState(), so the form state is re-evaluated on
        // each keystroke after the field's error state is set.
        switch (this.mode) {
            case 0: {
                // A null sequence skips validation and the submit-state update entirely.
                if (s != null) {
                    String email = s.toString();
                    if (new FormField.Email(email).isValid()) {
                        TextInputLayout emailLayout = (TextInputLayout) activity.binding.bottomView;
                        emailLayout.setErrorEnabled(false);
                    } else if (StringsKt.isBlank(email)) {
                        TextInputLayout emailLayout = (TextInputLayout) activity.binding.bottomView;
                        emailLayout.setErrorEnabled(false);
                    } else {
                        TextInputLayout emailLayout = (TextInputLayout) activity.binding.bottomView;
                        String errorMessage = activity.getString(R.string.validation_error_email);
                        emailLayout.setErrorEnabled(true);
                        emailLayout.setError(errorMessage);
                    }
                    activity.updateSubmitState();
                }
                return;
            }
            // Any mode value other than 0 lands here and is treated as the password field.
            default: {
                // A null sequence returns before the error state, submit state or indicators are
                // touched.
                if (s == null) {
                    return;
                }
                String password = s.toString();
                // A valid password clears the error, shows the status helper text and passes true
                // to setTermsAccepted; the blank and invalid branches pass false.
                if (new FormField.Password(password).isValid()) {
                    TextInputLayout passwordLayout = (TextInputLayout) activity.binding.footerView;
                    passwordLayout.setErrorEnabled(false);
                    ((TextInputLayout) activity.binding.footerView).setHelperText(activity.getString(R.string.register_password_status_message));
                    activity.setTermsAccepted(true);
                } else if (StringsKt.isBlank(password)) {
                    TextInputLayout passwordLayout = (TextInputLayout) activity.binding.footerView;
                    passwordLayout.setErrorEnabled(false);
                    activity.setTermsAccepted(false);
                } else {
                    TextInputLayout passwordLayout = (TextInputLayout) activity.binding.footerView;
                    String errorMessage = activity.getString(R.string.validation_error_password);
                    passwordLayout.setErrorEnabled(true);
                    passwordLayout.setError(errorMessage);
                    activity.setTermsAccepted(false);
                }
                activity.updateSubmitState();
                String passwordText = s.toString();
                ConstraintLayout constraintLayout = (ConstraintLayout) ((ButtonGroupBinding) activity.binding.icon).container;
                // INVISIBLE hides the rule indicators for empty input while keeping their layout
                // space; any character makes them visible.
                if (passwordText == null || passwordText.length() == 0) {
                    constraintLayout.setVisibility(View.INVISIBLE);
                } else {
                    constraintLayout.setVisibility(View.VISIBLE);
                }
                // Each of the four indicator buttons is recoloured on every change from checks on
                // a fresh FormField.Password; the length rule is checked against the bounds 12 and
                // 256.
                if (passwordText != null) {
                    // Each rule indicator shows a green or red icon depending on the rule's state
                    FormField.Password rules = new FormField.Password(passwordText);
                    ((MaterialButton) ((ButtonGroupBinding) activity.binding.icon).btnPasswordLength).setIconResource(rules.isInLength(12, 256) ? R.drawable.circle_green : R.drawable.circle_red);
                    ((MaterialButton) ((ButtonGroupBinding) activity.binding.icon).btnPasswordCharacterRules).setIconResource(rules.matchCharacterRules() ? R.drawable.circle_green : R.drawable.circle_red);
                    ((MaterialButton) ((ButtonGroupBinding) activity.binding.icon).btnPasswordNumber).setIconResource(rules.hasNumber() ? R.drawable.circle_green : R.drawable.circle_red);
                    ((MaterialButton) ((ButtonGroupBinding) activity.binding.icon).btnPasswordSpecial).setIconResource(rules.hasSpecialCharacter() ? R.drawable.circle_green : R.drawable.circle_red);
                    return;
                }
                return;
            }
        }
    }
}
