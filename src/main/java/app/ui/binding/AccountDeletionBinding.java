/*
 * Groups three views of a form: a confirm button, a text input and a progress bar.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.ProgressBar;

import com.google.android.material.textfield.TextInputEditText;

public final class AccountDeletionBinding {
    public final Button confirmButton;
    public final TextInputEditText inputField;
    public final ProgressBar loadingBar;


 public AccountDeletionBinding(Button confirmButton, ProgressBar loadingBar, TextInputEditText inputField){
     this.confirmButton=confirmButton;
     this.loadingBar=loadingBar;
     this.inputField=inputField;
 }


/**
 * Fills the same fields as the other constructor, with the input and progress bar swapped in
 * argument order; overload resolution picks a constructor by those types.
 */
public AccountDeletionBinding(Button confirmButton, TextInputEditText inputField, ProgressBar loadingBar){
    this.confirmButton=confirmButton;
    this.inputField=inputField;
    this.loadingBar=loadingBar;
}



}
