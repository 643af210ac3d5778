/*
 * Validates the timer-name input on each text change, so the positive button works only for
 * non-blank names.
 */
package de.gallalor.multitimer

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.setActionButtonEnabled
import com.afollestad.materialdialogs.input.getInputField

internal class AddTimerInputWatcher(private val activity: MultiTimerActivity) :
        (MaterialDialog, CharSequence) -> Unit {
    override fun invoke(dialog: MaterialDialog, text: CharSequence) {
        val inputField = dialog.getInputField()
        // A name of only spaces counts as blank, so it shows the error and disables the button.
        val isValid = !text.isBlank()
        inputField.error = if (isValid) null else activity.getString(R.string.error_timer_name_empty)
        dialog.setActionButtonEnabled(WhichButton.POSITIVE, isValid)
    }
}
