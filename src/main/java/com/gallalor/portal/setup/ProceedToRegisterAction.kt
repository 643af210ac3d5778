/*
 * Dialog callback that opens registration, passing on the agreement screen's bootstrap flag, then
 * finishes that screen.
 */
package com.gallalor.portal.setup

import android.content.Intent
import com.afollestad.materialdialogs.MaterialDialog
import com.gallalor.portal.R

internal class ProceedToRegisterAction(private val activity: MySmarTestDataAgreementActivity) :
    (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        val i = Intent(activity, MySmarTestRegisterActivity::class.java)
        i.putExtra("bootstrap", activity.bootstrap)
        activity.startActivity(i)
        // The slide transition is set right after startActivity so it applies to the move into
        // registration.
        activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
        activity.finish()
    }
}
