/*
 * Dismisses the dialog it is given and does nothing else.
 */
package de.gallalor.multitimer

import com.afollestad.materialdialogs.MaterialDialog

internal object AddTimerDismissAction : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
    }
}
