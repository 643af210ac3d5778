/*
 * Dialog callback that finishes the data agreement activity it was built with whenever the dialog
 * invokes it.
 */
package com.gallalor.portal.setup

import com.afollestad.materialdialogs.MaterialDialog

internal class CloseAgreementAction(private val activity: MySmarTestDataAgreementActivity) :
    (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        activity.finish()
    }
}
