package de.gallalor.multitimer

import android.text.InputType
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input

/**
 * Shared by two controls, with type selecting the behaviour: 0 for toolbar navigation, any other
 * value for the add-timer dialog.
 */
class MultiTimerClickListener(
    private val activity: MultiTimerActivity,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // 0: toolbar navigation, otherwise the dialog for adding a timer
        when (type) {
            0 -> activity.goBack()
            else -> {
                MaterialDialog(activity).apply {
                    positiveButton(R.string.timer_add_label, click = AddTimerDialogAction(activity))
                    negativeButton(R.string.menu_cancel, click = AddTimerDismissAction)
                    title(R.string.add_timer)
                    message(R.string.add_timer_message)
                    // The name field accepts plain text of at most 30 characters, and the result
                    // goes to AddTimerInputWatcher as it is typed.
                    input(inputType = InputType.TYPE_CLASS_TEXT, maxLength = 30, waitForPositiveButton = false, callback = AddTimerInputWatcher(activity))
                }.show()
            }
        }
    }
}
