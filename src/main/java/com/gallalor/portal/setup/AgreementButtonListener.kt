/*
 * Routes a tap on the data-agreement screen to one of four behaviours, chosen by the action code
 * fixed when the listener is built. Back reopens the register screen with the bootstrap flag and
 * closes this screen. Restart asks for confirmation in a dialog. Confirm hands off to goToIntro.
 */
package com.gallalor.portal.setup

import android.content.Intent
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

class AgreementButtonListener(private val activity: MySmarTestDataAgreementActivity, private val action: Int): View.OnClickListener {

    /**
     * These are the accepted action codes; any other value, such as 5, falls to the else branch
     * and simply finishes the activity.
     */
    companion object {
        const val BACK_BUTTON = 0
        const val RESTART_SETUP = 1
        const val CONFIRM_AGREEMENT = 2
    }

    override fun onClick(v: View?) {
        when (action) {
            BACK_BUTTON -> {
                val intent = Intent(activity, MySmarTestRegisterActivity::class.java)
                intent.putExtra("bootstrap", activity.bootstrap)
                activity.startActivity(intent)
                // The transition is set between startActivity and finish so that the register
                // screen slides in for this hand-off.
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                activity.finish()
            }
            RESTART_SETUP -> {
                MaterialDialog(activity).apply {
                    title(R.string.resetsetup_title)
                    message(R.string.resetsetup_text)
                    positiveButton(R.string.resetsetup_restart, click = ProceedToRegisterAction(activity))
                    negativeButton(R.string.resetsetup_back, click = CloseAgreementAction(activity))
                }.show()
            }
            CONFIRM_AGREEMENT -> {
                activity.goToIntro()
            }
            else -> {
                activity.finish()
            }
        }
    }
}
