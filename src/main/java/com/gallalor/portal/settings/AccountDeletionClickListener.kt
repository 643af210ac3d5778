/*
 * Routes clicks on the account deletion screen by the type given at construction. Type 0 calls the
 * activity's navigateBack. Every other type opens a confirmation MaterialDialog.
 */
package com.gallalor.portal.settings

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Type 0 is the toolbar's back arrow; any other value asks for confirmation before deleting.
 */
class AccountDeletionClickListener(private val activity: MySmarTestAccountDeletionActivity, private val type: Int): View.OnClickListener {

    override fun onClick(v: View?) {
        when(type) {
            0 -> {
                activity.navigateBack()
            }
            else -> {
                // Only the positive button has a click action, DeleteAccountDialogAction, so the
                // negative button closes the dialog without deleting anything.
                MaterialDialog(activity).show {
                    title(2132017584)
                    message(2132017585)
                    positiveButton(2132017208, click = DeleteAccountDialogAction(activity))
                    negativeButton(2132017206)
                }
            }
        }
    }
}
