/*
 * Holds two text inputs with their layouts, an action button and a spinner.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.ProgressBar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityPasswordChangeBinding {
    public final Button actionButton;
    public final TextInputEditText emailField;
    public final TextInputEditText passwordField;
    public final TextInputLayout emailLayout;
    public final TextInputLayout passwordLayout;
    public final ProgressBar spinner;

  /**
   * Arguments run as button, then each input followed by its layout, with the spinner last.
   */
  public ActivityPasswordChangeBinding(Button actionButton, TextInputEditText emailField,
                                       TextInputLayout emailLayout, TextInputEditText passwordField,
                                       TextInputLayout passwordLayout, ProgressBar spinner)
  {
      this.actionButton=actionButton;
      this.emailField=emailField;
      this.emailLayout=emailLayout;
      this.passwordField=passwordField;
      this.passwordLayout=passwordLayout;
      this.spinner=spinner;
  }

    /**
     * Differs from the first constructor only in taking the spinner fourth, between the two input
     * pairs. Because ProgressBar and TextInputEditText are unrelated types, a call written for one
     * order cannot compile against the other.
     */
    public ActivityPasswordChangeBinding(Button actionButton, TextInputEditText emailField,
                                         TextInputLayout emailLayout, ProgressBar spinner,
                                         TextInputEditText passwordField, TextInputLayout passwordLayout)
    {
        this.actionButton=actionButton;
        this.emailField=emailField;
        this.emailLayout=emailLayout;
        this.spinner=spinner;
        this.passwordField=passwordField;
        this.passwordLayout=passwordLayout;

    }
}
