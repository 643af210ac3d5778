/*
 * Runs as the confirm callback of a MaterialDialog: it closes the dialog, swaps the activity's
 * button label for a visible progress bar, and then starts the activity's account deletion on an
 * IO coroutine.
 */
package com.gallalor.portal.settings

import android.view.View
import android.widget.ProgressBar
import com.afollestad.materialdialogs.MaterialDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeleteAccountDialogAction(private val activity: MySmarTestAccountDeletionActivity) :
    Function1<MaterialDialog, Unit> {
    override fun invoke(materialDialog: MaterialDialog) {
        materialDialog.dismiss()
        val uploadButton = activity.binding.button
        // The label is saved before it is cleared and is passed to deleteAccount, which puts it
        // back on the button only if the deletion fails.
        val upload = uploadButton.text
        uploadButton.text = ""
        val progressBar: ProgressBar = activity.binding.progressBar
        progressBar.visibility = View.VISIBLE
        progressBar.bringToFront()
        CoroutineScope(
            Dispatchers.IO
        ).launch {
            activity.deleteAccount(upload)
        }
    }
}
