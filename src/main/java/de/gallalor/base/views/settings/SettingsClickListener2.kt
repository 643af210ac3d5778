/*
 * Handles taps on the settings screen. Action 0 goes back. Any other action counts taps in the
 * activity's pageLimit, which every listener on that activity shares. Once the count runs out, the
 * next tap switches the mode. Demo mode turns into productive at once. Productive mode turns into
 * demo only after a passphrase entered in a dialog matches one in appConfig.demoPassphrases.
 */
package de.gallalor.base.views.settings

import android.text.InputType
import android.view.View
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.input.input
import com.gallalor.appsshared.core.configuration.AppMode
import app.settings2.BaseSettingsActivity as SettingsActivity

/**
 * Click handler of the settings screen: action 0 (its toolbar icon) goes back,
 * any other action counts taps that switch between demo and productive mode.
 */
class SettingsClickListener2(
    private val activity: SettingsActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> activity.goBack()
            else -> {
                // Worked example with pageLimit 3. Taps show toasts with 3, 2 and 1 as the count
                // drops to 0, and the fourth tap switches the mode.
                if (activity.pageLimit > 0) {
                    if (activity.pageLimit <= 3) {
                        val message = if (activity.appState.appMode == AppMode.demo)
                            activity.getString(
                                R.string.settings_approaching_demo_mode,
                                activity.pageLimit
                            )
                        else
                            activity.getString(
                                R.string.settings_approaching_productive_mode,
                                activity.pageLimit
                            )
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                    }
                    // Decrementing after the toast keeps the shown number equal to the taps still
                    // needed before the switch.
                    activity.pageLimit--
                } else {
                    if (activity.appState.appMode == AppMode.demo) {
                        activity.appState.setAppMode(AppMode.prod)
                        Toast.makeText(activity, R.string.productive_mode, Toast.LENGTH_SHORT).show()
                        // The demo label goes away together with demo mode.
                        activity.binding.demoModeLabel.visibility = View.GONE
                    } else {
                        MaterialDialog(activity).show {
                            title(R.string.settings_force_demo_mode_check)
                            // Only the dialog's buttons can close it, so a stray touch outside
                            // does not cancel the passphrase entry.
                            cancelOnTouchOutside(false)
                            positiveButton(R.string.settings_ok) { dialog ->
                                val pin = dialog.getInputField().text.toString()
                                // Only an exact match against the configured list switches to demo
                                // mode.
                                if (activity.appConfig.demoPassphrases.contains(pin)) {
                                    activity.appState.setAppMode(AppMode.demo)
                                    Toast.makeText(
                                        activity,
                                        R.string.demo_mode,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    activity.binding.demoModeLabel.visibility = View.VISIBLE
                                    // Lifts the label above its sibling views so it stays visible.
                                    activity.binding.demoModeLabel.bringToFront()
                                    dialog.dismiss()
                                } else {
                                    dialog.dismiss()
                                    Toast.makeText(
                                        activity,
                                        R.string.wrong_pin,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }

                            }
                            negativeButton(R.string.settings_cancel)
                            message(R.string.settings_ask_demo_mode_pin)
                            // The input field hides the typed passphrase.
                            input(inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD)
                        }
                    }
                    // The count is reset as soon as the dialog is shown, before the user answers
                    // it. So after a wrong passphrase the full series of taps is needed again.
                    activity.pageLimit = 7
                }
            }
        }
    }
}
